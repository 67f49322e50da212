/*
 * Defines the payload of the "Debugger.breakpointResolved" event, and binds that event name to a
 * reader that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface BreakpointResolvedEventData {
  /**
   * String ID of the breakpoint that was resolved to the location below.
   */
  fun breakpointId(): String

  /**
   * Breakpoint location.
   */
  fun location(): LocationValue

  object TYPE : EventType<BreakpointResolvedEventData, ProtocolResponseReader>("Debugger.breakpointResolved") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): BreakpointResolvedEventData {
      // The reader for this event name builds the whole payload; TYPE adds no checks of its own.
      return protocolReader.readDebuggerBreakpointResolvedEventData(reader)
    }
  }
}
