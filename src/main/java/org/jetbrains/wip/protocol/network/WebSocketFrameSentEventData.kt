/*
 * Carries the data of a Network.webSocketFrameSent event: a request id, a timestamp and the
 * outgoing frame, which uses the same WebSocketFrameValue shape as received frames. The nested
 * TYPE singleton ties that event name to a read method that hands parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket message is sent.
 */

interface WebSocketFrameSentEventData  {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * Timestamp.
   */
  fun getTimestamp(): Double

  /**
   * WebSocket response data.
   */
  fun response(): WebSocketFrameValue

  object TYPE : EventType<WebSocketFrameSentEventData, ProtocolResponseReader>("Network.webSocketFrameSent") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketFrameSentEventData {
      // The sent and received events share their fields but use separate reader methods.
      return protocolReader.readNetworkWebSocketFrameSentEventData(reader)
    }

  }
}
