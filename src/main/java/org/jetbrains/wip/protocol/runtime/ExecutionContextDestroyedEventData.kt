/*
 * Describes the "Runtime.executionContextDestroyed" event payload, which holds just the integer id
 * of a context.
 */
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface ExecutionContextDestroyedEventData {
  /**
   * Id of the destroyed context
   */
  val executionContextId: Int

  /**
   * The companion object is the EventType for this event name, and read hands JSON parsing to the
   * protocol reader's matching method.
   */
  companion object TYPE : EventType<ExecutionContextDestroyedEventData, ProtocolResponseReader>("Runtime.executionContextDestroyed") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): ExecutionContextDestroyedEventData {
      return protocolReader.readRuntimeExecutionContextDestroyedEventData(reader)
    }
  }
}
