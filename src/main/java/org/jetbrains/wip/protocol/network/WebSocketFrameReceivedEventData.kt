/*
 * Carries the data of a Network.webSocketFrameReceived event: a request id, a timestamp and the
 * frame as a nested WebSocketFrameValue (opcode, mask, payload). The nested TYPE singleton ties
 * that event name to a read method that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket message is received.
 */

interface WebSocketFrameReceivedEventData  {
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

  object TYPE : EventType<WebSocketFrameReceivedEventData, ProtocolResponseReader>("Network.webSocketFrameReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketFrameReceivedEventData {
      // The nested frame value is read as part of this same call.
      return protocolReader.readNetworkWebSocketFrameReceivedEventData(reader)
    }

  }
}
