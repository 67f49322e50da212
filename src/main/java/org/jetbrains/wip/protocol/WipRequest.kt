/*
 * Serializes an inspector command as one JSON object of id, method name and the params filled
 * through the OutMessage writers. The buffer is rebuilt on every read, so the id must be set
 * first, otherwise -1 is sent.
 */
package org.jetbrains.wip.protocol

import com.google.gson.JsonObject
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.Request

/**
 * An inspector protocol request: {"id":N,"method":"Domain.name","params":{...}}.
 */
class WipRequest<RESULT>(override val methodName: String) : OutMessage(), Request<RESULT> {
  override var id = -1

  override val buffer: ByteBuf
    get() {
      val message = JsonObject()
      message.addProperty("id", id)
      message.addProperty("method", methodName)
      message.add("params", params)
      return Unpooled.copiedBuffer(message.toString(), Charsets.UTF_8)
    }
}
