/*
 * Carries the data of a Network.webSocketFrameError event: a request id, a timestamp and the error
 * message text. The nested TYPE singleton ties that event name to a read method that hands the
 * JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket message error occurs.
 */

interface WebSocketFrameErrorEventData  {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * Timestamp.
   */
  fun getTimestamp(): Double

  /**
   * WebSocket error message.
   */
  fun errorMessage(): String

  object TYPE : EventType<WebSocketFrameErrorEventData, ProtocolResponseReader>("Network.webSocketFrameError") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketFrameErrorEventData {
      // Each event type needs its own reader method, so this must call the webSocketFrameError
      // variant and not another.
      return protocolReader.readNetworkWebSocketFrameErrorEventData(reader)
    }

  }
}
