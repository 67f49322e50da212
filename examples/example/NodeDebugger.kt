// Example start of the V8 back end: plays the IDE's side of the connection to
// `node --debug-brk=PORT app.js` (host and port are the arguments), frames the messages both ways,
// starts communication, prints the scripts and the suspend context, then evaluates each line of
// standard input and prints its value.
package example

import io.netty.buffer.ByteBuf
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.v8.V8CallFrame
import org.jetbrains.v8.V8Vm
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Connects and reads the handshake inside the constructor, so a refused connection or a stream
 * that ends before the first blank line fails construction.
 */
class SocketV8Vm(host: String, port: Int, debugEventListener: DebugEventListener) : V8Vm(debugEventListener) {
  private val socket = Socket(host, port)
  private val input = BufferedInputStream(socket.getInputStream())

  init {
    val handshake = readHeaders()!!
    embeddingHost = handshake["Embedding-Host"]
    vmVersion = handshake["V8-Version"]
    // A daemon reader thread takes each header block's Content-Length and passes that many UTF-8
    // bytes to the command processor. It stops at end of stream, at a block without Content-Length
    // or on an I/O error, and then calls closed() so pending requests are rejected.
    thread(isDaemon = true) {
      try {
        while (true) {
          val length = readHeaders()?.get("Content-Length")?.toInt() ?: break
          commandProcessor.messageReceived(String(input.readNBytes(length), Charsets.UTF_8))
        }
      }
      catch (ignored: IOException) {
      }
      commandProcessor.closed()
    }
  }

  /**
   * Reads byte by byte so no body bytes are consumed. A CR is dropped and an LF ends a line, so
   * "Content-Length: 12\r\n\r\n" yields {Content-Length=12}; the result is null if the stream ends
   * inside a block.
   */
  private fun readHeaders(): Map<String, String>? {
    val headers = HashMap<String, String>()
    while (true) {
      val line = ByteArrayOutputStream()
      while (true) {
        val c = input.read()
        if (c == -1) return null
        if (c == '\n'.code) break
        if (c != '\r'.code) line.write(c)
      }
      if (line.size() == 0) return headers
      val header = line.toString(Charsets.UTF_8)
      headers[header.substringBefore(':').trim()] = header.substringAfter(':').trim()
    }
  }

  /**
   * The header counts UTF-8 bytes, not characters. Header and body go out in one write under the
   * socket's lock, so concurrent senders cannot interleave frames.
   */
  override fun write(content: ByteBuf): Boolean {
    val bytes = content.toString(Charsets.UTF_8).toByteArray()
    return try {
      synchronized(socket) {
        socket.getOutputStream().write("Content-Length: ${bytes.size}\r\n\r\n".toByteArray() + bytes)
      }
      true
    }
    catch (e: IOException) {
      false
    }
  }

  fun close() = socket.close()
}

fun main(args: Array<String>) {
  val vm = SocketV8Vm(args[0], args[1].toInt(), object : DebugEventListener {
    override fun scriptAdded(script: Script, sourceMapUrl: String?) = println("script: ${script.url}")

    override fun suspended(context: SuspendContext) {
      val frame = context.callFrames.first() as V8CallFrame
      println("suspended at line ${frame.line}, column ${frame.column}: ${frame.sourceLineText}")
    }
  })
  println("V8 ${vm.vmVersion}, host ${vm.embeddingHost}")
  vm.startCommunication(AsyncPromise<V8Vm>())
  vm.jbDebuggerSupportInstalled.processed { println("debugger support installed: ${vm.hasJbDebuggerSupport}") }
  // Polls until the VM reports that it is bootstrapped, and only then is evaluateContext used.
  while (!vm.bootstrapped) Thread.sleep(10)
  for (line in generateSequence(::readLine).filter(String::isNotBlank)) {
    val result = AsyncPromise<String>()
    vm.evaluateContext!!.evaluate(line).done { result.setResult("${it.value.valueString} (${it.value.type}${if (it.wasThrown) ", thrown" else ""})") }
    // Waiting here keeps each printed result beside its input line.
    while (result.isPending) Thread.sleep(10)
    result.done { println("$line = $it") }
  }
  Thread.sleep(1000)
  // Closing the socket makes the reader thread's blocked read fail, which ends that thread through
  // closed().
  vm.close()
}
