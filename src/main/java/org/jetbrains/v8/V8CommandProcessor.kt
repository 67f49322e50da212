/*
 * Carries V8 debugger protocol traffic. send numbers a request, keeps its promise under that
 * number and writes it. messageReceived parses each incoming JSON object and either hands an event
 * to EventMap or settles the promise whose id equals request_seq; closed rejects every outstanding
 * promise. EventMap passes break and exception events to processBreak once the VM is bootstrapped
 * and stores them in initialBreakEvent before that, and it feeds afterCompile scripts to the
 * script manager.
 */
package org.jetbrains.v8

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.netty.buffer.ByteBuf
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.jsonProtocol.readValue
import org.jetbrains.v8.protocol.FrameMessage
import org.jetbrains.v8.protocol.IncomingMessage
import org.jetbrains.v8.protocol.ScriptHandle
import org.jetbrains.v8.protocol.V8Request
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Numbers the requests, writes them, and matches each response to its request by request_seq;
 * events go to the [EventMap].
 */
class V8CommandProcessor(private val writer: (ByteBuf) -> Boolean, private val eventMap: EventMap) {
  /**
   * Ids start at 1 and only grow.
   */
  private val lastSeq = AtomicInteger()
  private val callbacks = ConcurrentHashMap<Int, Pair<V8Request<*>, AsyncPromise<Any?>>>()
  @Volatile private var lastSuccessResponse: IncomingMessage? = null

  fun lastSuccessResponse() = lastSuccessResponse!!

  @Suppress("UNCHECKED_CAST")
  fun <T> send(request: V8Request<T>): Promise<T> {
    val promise = AsyncPromise<T>()
    request.id = lastSeq.incrementAndGet()
    // The callback is registered before the write, so a response that the reader thread gets right
    // after the write still finds it.
    callbacks[request.id] = request to promise as AsyncPromise<Any?>
    // On a failed write the entry is removed and the promise is rejected, so nothing waits for a
    // response.
    if (!writer(request.buffer)) {
      callbacks.remove(request.id)
      promise.setError("cannot send ${request.methodName}")
    }
    return promise
  }

  fun messageReceived(text: CharSequence) {
    val json = JsonParser.parseString(text.toString()).asJsonObject
    val message = readValue(IncomingMessage::class.java, json) as IncomingMessage
    if (message.type() == "event") {
      eventMap.handleEvent(message, json.get("body"))
      return
    }

    // Responses whose id is unknown, already answered or cleared by closed are dropped.
    val (request, promise) = callbacks.remove(message.request_seq) ?: return
    if (message.success) {
      lastSuccessResponse = message
      // The body is read as the request's resultType; for example, scripts gives a
      // List<ScriptHandle>.
      promise.setResult(readValue(request.resultType, json.get("body")))
    }
    else {
      promise.setError(message.message ?: "${request.methodName} failed")
    }
  }

  fun closed() {
    callbacks.values.forEach { it.second.setError("connection closed") }
    callbacks.clear()
  }
}

class EventMap(private val vm: V8Vm) {
  fun handleEvent(message: IncomingMessage, body: JsonElement?) {
    when (message.event) {
      "break", "exception" -> if (vm.bootstrapped) processBreak(message, vm) else vm.initialBreakEvent.set(message)
      "afterCompile" -> vm.scriptManager.addScript(readValue(ScriptHandle::class.java, body?.asJsonObject?.get("script")) as ScriptHandle)
    }
  }
}

/**
 * The VM is paused: the suspend context gets its top frame.
 */
@Suppress("UNUSED_PARAMETER")
internal fun processBreak(message: IncomingMessage, vm: V8Vm) {
  vm.commandProcessor.send(FrameMessage()).done { vm.suspendContextManager.createAndSetContextIfNotExists(it, true) }
}
