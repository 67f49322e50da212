/*
 * Binds the Console.messageAdded event name to its payload type. The TYPE object hands each
 * incoming event's JSON reader to the protocol reader, which builds the message data.
 */
package org.jetbrains.wip.protocol.console

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface MessageAddedEventData {
  fun message(): ConsoleMessageValue

  object TYPE : EventType<MessageAddedEventData, ProtocolResponseReader>("Console.messageAdded") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readConsoleMessageAddedEventData(reader)
  }
}
