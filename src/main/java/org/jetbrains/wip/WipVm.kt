/*
 * Base of a page VM over the inspector protocol. Subclasses supply write, and incoming results,
 * errors and events go to a WipCommandProcessor that settles promises or calls the handler
 * registered for the event's method. The constructor registers handlers for script parsing, pause,
 * resume, main-frame navigation and console messages. The network manager adds Network handlers on
 * the same processor, and detach rejects pending requests before the base detach.
 */
package org.jetbrains.wip

import com.intellij.util.Url
import com.intellij.util.Urls
import com.jetbrains.debugger.wip.WipConsoleMessageTask
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.EvaluateContext
import org.jetbrains.debugger.ScriptManager
import org.jetbrains.debugger.VmBase
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.jsonProtocol.Request
import org.jetbrains.rpc.LOG
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.WipRequest
import org.jetbrains.wip.protocol.console.MessageAddedEventData
import org.jetbrains.wip.protocol.debugger.PausedEventData
import org.jetbrains.wip.protocol.debugger.ResumedEventData
import org.jetbrains.wip.protocol.debugger.ScriptParsedEventData
import org.jetbrains.wip.protocol.page.FrameNavigatedEventData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The VM of one page: requests go out through [write], results and events come in through the
 * command processor.
 */
abstract class WipVm(debugListener: DebugEventListener) : VmBase(debugListener) {
  /**
   * Declared first, because the network manager below and the init block register handlers on it
   * and Kotlin initializes properties in order.
   */
  val commandProcessor = WipCommandProcessor(this)

  internal val wipScriptManager = WipScriptManager(this)

  override val scriptManager: ScriptManager
    get() = wipScriptManager

  override val suspendContextManager = WipSuspendContextManager(this)

  val networkManager = WipNetworkManager(commandProcessor)

  /**
   * The page URL, following main-frame navigation.
   */
  @Volatile var currentUrl: Url? = null

  init {
    commandProcessor.on(ScriptParsedEventData.TYPE) { wipScriptManager.scriptParsed(it) }
    commandProcessor.on(PausedEventData.TYPE) { suspendContextManager.paused(it.callFrames()) }
    commandProcessor.on(ResumedEventData.TYPE) { suspendContextManager.resumed() }
    commandProcessor.on(FrameNavigatedEventData.TYPE) {
      // Only the top frame, which has no parent id, changes currentUrl; iframe navigations leave
      // it as it is.
      if (it.frame().parentId == null) {
        currentUrl = Urls.newFromEncoded(it.frame().url())
      }
    }
    commandProcessor.on(MessageAddedEventData.TYPE) {
      // The console message is paired with the network request it names, if the network manager
      // saw that request.
      debugListener.messageAdded(WipConsoleMessageTask(it.message(), it.message().networkRequestId?.let(networkManager::getRequest)))
    }
  }

  abstract fun write(message: Request<*>): Boolean

  override fun computeEvaluateContext(): EvaluateContext = WipEvaluateContext(WipValueManager(this))

  override fun detach(): Promise<*> {
    commandProcessor.closed()
    return super.detach()
  }
}

class WipCommandProcessor(private val vm: WipVm) {
  private val lastId = AtomicInteger()
  /**
   * Maps each id to its method name, which ProtocolResponseReader needs to find the result type.
   */
  private val callbacks = ConcurrentHashMap<Int, Pair<String, AsyncPromise<Any?>>>()
  /**
   * There is one handler per method, so a second on() for the same event replaces the first.
   */
  private val eventHandlers = ConcurrentHashMap<String, (JsonReaderEx?) -> Unit>()

  @Suppress("UNCHECKED_CAST")
  fun <T> send(request: WipRequest<T>): Promise<T> {
    val promise = AsyncPromise<T>()
    request.id = lastId.incrementAndGet()
    // The callback is registered before the write, so a result that arrives during the write is
    // still matched.
    callbacks[request.id] = request.methodName to promise as AsyncPromise<Any?>
    if (!vm.write(request)) {
      callbacks.remove(request.id)
      promise.setError("cannot send ${request.methodName}")
    }
    return promise
  }

  fun commandResultReceived(id: Int, reader: JsonReaderEx?) {
    // A result for an unknown or already settled id is only logged.
    val (method, promise) = callbacks.remove(id) ?: return LOG.warn("no request $id")
    promise.setResult(ProtocolResponseReader.readResult(method, reader))
  }

  fun commandErrorReceived(id: Int, message: String) {
    callbacks.remove(id)?.second?.setError(message) ?: LOG.warn("no request $id")
  }

  fun <T> on(type: EventType<T, ProtocolResponseReader>, handler: (T) -> Unit) {
    // Missing params read as "{}", so the event reader never gets null.
    eventHandlers[type.methodName] = { handler(type.read(ProtocolResponseReader, it ?: JsonReaderEx("{}"))) }
  }

  fun eventEmitted(method: String, reader: JsonReaderEx?) {
    // Events with no handler are dropped.
    eventHandlers[method]?.invoke(reader)
  }

  fun closed() {
    callbacks.values.forEach { it.second.setError("connection closed") }
    callbacks.clear()
  }
}
