/*
 * Builds V8 debugger protocol requests and declares the shapes of incoming messages. Each factory
 * sets the command name and the Type its response body reads as, then adds arguments through
 * OutMessage writers. V8CommandProcessor assigns the id before taking buffer. The interfaces are
 * filled from JSON by the jsonProtocol readers, so their property names follow the wire fields.
 */
package org.jetbrains.v8.protocol

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.Request
import org.jetbrains.jsonProtocol.readJson
import org.jetbrains.jsonProtocol.writeBoolean
import org.jetbrains.jsonProtocol.writeString
import org.jetbrains.v8.liveEditProtocol.LiveEditResult
import java.lang.reflect.Type

/**
 * A request of V8's debugger protocol, {"seq":N,"type":"request","command":...,"arguments":{...}};
 * the body of its response reads as [resultType].
 */
class V8Request<RESULT>(override val methodName: String, val resultType: Type) : OutMessage(), Request<RESULT> {
  /**
   * Stays -1 until V8CommandProcessor.send assigns a sequence number.
   */
  override var id = -1

  /**
   * The buffer is rebuilt on every access, so it must be read after id is set; with id 3 and
   * getscripts it starts {"seq":3,"type":"request","command":"getscripts",...}.
   */
  override val buffer: ByteBuf
    get() {
      val message = JsonObject()
      message.addProperty("seq", id)
      message.addProperty("type", "request")
      message.addProperty("command", methodName)
      message.add("arguments", params)
      return Unpooled.copiedBuffer(message.toString(), Charsets.UTF_8)
    }
}

/**
 * Builds the reflective Type List<type> so a response body reads as a typed list.
 */
private fun listOf(type: Class<*>) = TypeToken.getParameterized(List::class.java, type).type

/**
 * Scripts through the command that the debugger support adds.
 */
fun GetScripts() = V8Request<List<ScriptHandle>>("getscripts", listOf(ScriptHandle::class.java))

/**
 * Uses V8's built-in scripts command, whose result reads like that of GetScripts.
 */
fun ScriptsMessage() = V8Request<List<ScriptHandle>>("scripts", listOf(ScriptHandle::class.java))

/**
 * Frames fromFrame until toFrame through the command that the debugger support adds.
 */
fun GetFrames(fromFrame: Int, toFrame: Int): V8Request<List<FrameValue>> {
  val m = V8Request<List<FrameValue>>("getframes", listOf(FrameValue::class.java))
  m.writeInt("fromFrame", fromFrame)
  m.writeInt("toFrame", toFrame)
  return m
}

/**
 * The body of the reply is read as one FrameValue, which processBreak turns into a suspend
 * context.
 */
fun FrameMessage() = V8Request<FrameValue>("frame", FrameValue::class.java)

fun EvaluateMessage(expression: String): V8Request<ValueHandle> {
  val m = V8Request<ValueHandle>("evaluate", ValueHandle::class.java)
  m.writeString("expression", expression)
  // Setting global to true evaluates outside any paused frame.
  m.writeBoolean("global", true)
  return m
}

/**
 * The result is read as Any, and the callers here use only the promise's completion.
 */
fun SetExceptionBreak(type: String, enabled: Boolean): V8Request<Any> {
  val m = V8Request<Any>("setexceptionbreak", Any::class.java)
  m.writeString("type", type)
  m.writeBoolean("enabled", enabled)
  return m
}

@Suppress("PropertyName")
interface IncomingMessage {
  fun type(): String

  val event: String?

  val request_seq: Int

  val success: Boolean

  val message: String?

  fun running(): Boolean
}

interface ScriptHandle {
  val id: Long

  /**
   * A null name marks unnamed code, which V8ScriptManager skips.
   */
  val name: String?

  val lineOffset: Int

  val columnOffset: Int

  val lineCount: Int

  val sourceMapUrl: String?
}

interface FrameValue {
  val line: Int

  val column: Int

  val sourceLineText: String?
}

interface ValueHandle {
  fun type(): String

  val text: String?
}

object LIVE_EDIT {
  fun parseLiveEditResult(reader: JsonReaderEx): LiveEditResult = readJson(LiveEditResult::class.java, reader)
}
