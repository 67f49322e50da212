/*
 * Describes the "Runtime.executionContextCreated" event payload, which carries one execution
 * context description.
 */
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface ExecutionContextCreatedEventData {
  /**
   * A newly created execution context.
   */
  fun context(): ExecutionContextDescriptionValue

  /**
   * Serves as the EventType under that event name, and read passes the JSON reader to the protocol
   * reader, which builds the payload.
   */
  companion object TYPE : EventType<ExecutionContextCreatedEventData, ProtocolResponseReader>("Runtime.executionContextCreated") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): ExecutionContextCreatedEventData {
      return protocolReader.readRuntimeExecutionContextCreatedEventData(reader)
    }
  }
}
