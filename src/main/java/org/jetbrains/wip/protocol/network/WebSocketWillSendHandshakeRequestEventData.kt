/*
 * Describes the payload of the Network.webSocketWillSendHandshakeRequest event and binds that
 * event name to a parser: TYPE.read passes the JSON reader to ProtocolResponseReader, which builds
 * this typed object.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when WebSocket is about to initiate handshake.
 * */
interface WebSocketWillSendHandshakeRequestEventData {
  fun requestId(): String

  /**
   * Timestamp.
   * */
  val timestamp: Double

  /**
   * UTC Timestamp.
   * */
  val wallTime: Double

  fun request(): WebSocketRequestValue

  object TYPE : EventType<WebSocketWillSendHandshakeRequestEventData, ProtocolResponseReader>("Network.webSocketWillSendHandshakeRequest") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): WebSocketWillSendHandshakeRequestEventData {
      // Parsing is left wholly to ProtocolResponseReader; this method adds no checks or defaults
      // of its own.
      return protocolReader.readNetworkWebSocketWillSendHandshakeRequestEventData(reader)
    }
  }
}
