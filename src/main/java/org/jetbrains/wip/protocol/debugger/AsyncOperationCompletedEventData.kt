/*
 * Defines the payload of the "Debugger.asyncOperationCompleted" event, and binds that event name
 * to a reader that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface AsyncOperationCompletedEventData {
  /**
   * Integer ID of the completed operation. Unlike the CSS events, this ID is an Int rather than a
   * String.
   */
  fun getId(): Int

  object TYPE : EventType<AsyncOperationCompletedEventData, ProtocolResponseReader>("Debugger.asyncOperationCompleted") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): AsyncOperationCompletedEventData {
      return protocolReader.readDebuggerAsyncOperationCompletedEventData(reader)
    }
  }
}
