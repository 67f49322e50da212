/*
 * Declares the two Network-domain events the debugger reads: a request about to be sent and a
 * response received. Both are keyed by requestId and expose the request's URL and method and the
 * response's status. Unlike the Debugger and Console payloads, each TYPE here is a companion
 * object, so the interface name alone can be used as its event type.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when page is about to send HTTP request.
 */
interface RequestWillBeSentEventData {
  fun requestId(): String

  fun request(): RequestValue

  /**
   * Null when the event has no initiator object, as in the requests that InspectorBackendTest
   * sends.
   */
  val initiator: InitiatorValue?

  companion object TYPE : EventType<RequestWillBeSentEventData, ProtocolResponseReader>("Network.requestWillBeSent") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readNetworkRequestWillBeSentEventData(reader)
  }
}

/**
 * Fired when HTTP response is available.
 */
interface ResponseReceivedEventData {
  fun requestId(): String

  fun response(): ResponseValue

  companion object TYPE : EventType<ResponseReceivedEventData, ProtocolResponseReader>("Network.responseReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readNetworkResponseReceivedEventData(reader)
  }
}

interface RequestValue {
  fun url(): String

  fun method(): String
}

interface ResponseValue {
  /**
   * Read as a number, so 404 arrives as a Double.
   */
  val status: Double

  val statusText: String?
}
