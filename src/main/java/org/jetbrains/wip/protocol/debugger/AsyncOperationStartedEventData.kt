/*
 * Defines the payload of the "Debugger.asyncOperationStarted" event, and binds that event name to
 * a reader that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface AsyncOperationStartedEventData {
  /**
   * Full record of the operation that started, not just its ID: it includes the description and
   * any stack traces.
   */
  fun operation(): AsyncOperationValue

  object TYPE : EventType<AsyncOperationStartedEventData, ProtocolResponseReader>("Debugger.asyncOperationStarted") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): AsyncOperationStartedEventData {
      return protocolReader.readDebuggerAsyncOperationStartedEventData(reader)
    }
  }
}
