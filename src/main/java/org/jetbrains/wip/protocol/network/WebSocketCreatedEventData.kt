/*
 * Carries the data of a Network.webSocketCreated event, a request id and the socket's URL. The
 * nested TYPE singleton ties that event name to a read method that hands the JSON parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired upon WebSocket creation.
 */

interface WebSocketCreatedEventData  {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * WebSocket request URL.
   */
  fun url(): String

  object TYPE : EventType<WebSocketCreatedEventData, ProtocolResponseReader>("Network.webSocketCreated") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketCreatedEventData {
      // The call consumes the event body from the JSON reader and returns the built event object.
      return protocolReader.readNetworkWebSocketCreatedEventData(reader)
    }

  }
}
