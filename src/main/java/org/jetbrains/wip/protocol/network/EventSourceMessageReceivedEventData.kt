/*
 * Models the payload of a Network.eventSourceMessageReceived event as read-only accessors, and
 * pairs that event name with a parser through the companion object TYPE.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when EventSource message is received.
 */

interface EventSourceMessageReceivedEventData {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * Timestamp.
   */
  val timestamp: Double

  /**
   * Message type.
   */
  fun eventName(): String

  /**
   * Message identifier.
   */
  fun eventId(): String

  /**
   * Message content.
   */
  fun data(): String

  companion object TYPE : EventType<EventSourceMessageReceivedEventData, ProtocolResponseReader>("Network.eventSourceMessageReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): EventSourceMessageReceivedEventData {
      // Parsing goes to ProtocolResponseReader, which reads the event's JSON from reader and
      // returns an implementation of this interface.
      return protocolReader.readNetworkEventSourceMessageReceivedEventData(reader)
    }
  }
}
