/*
 * Carries the data of a Network.webSocketHandshakeResponseReceived event: a request id, a
 * timestamp and the handshake reply as a WebSocketResponseValue rather than a frame. The nested
 * TYPE singleton ties that event name to a read method that hands parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket handshake response becomes available.
 */

interface WebSocketHandshakeResponseReceivedEventData  {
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
  fun response(): WebSocketResponseValue

  object TYPE : EventType<WebSocketHandshakeResponseReceivedEventData, ProtocolResponseReader>("Network.webSocketHandshakeResponseReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketHandshakeResponseReceivedEventData {
      // The protocol reader also builds the nested WebSocketResponseValue while reading this
      // event.
      return protocolReader.readNetworkWebSocketHandshakeResponseReceivedEventData(reader)
    }

  }
}
