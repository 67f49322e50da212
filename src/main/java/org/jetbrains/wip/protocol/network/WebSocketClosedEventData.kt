/*
 * Carries the data of a Network.webSocketClosed event, a request id and a timestamp. The nested
 * TYPE singleton ties that event name to a read method that hands the JSON parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket is closed.
 */

interface WebSocketClosedEventData  {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * Timestamp.
   */
  fun getTimestamp(): Double

  object TYPE : EventType<WebSocketClosedEventData, ProtocolResponseReader>("Network.webSocketClosed") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketClosedEventData {
      // No parsing happens here; the protocol reader builds the event from the JSON reader.
      return protocolReader.readNetworkWebSocketClosedEventData(reader)
    }

  }
}
