/*
 * Declares the payloads of three Debugger-domain events. Each payload is paired with a TYPE object
 * that maps the protocol event name to the protocol reader method that builds it. Script-parsed
 * data carries the id, URL and range of a script, and paused data carries the stack to suspend on.
 * Resumed data has no fields.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface ScriptParsedEventData {
  fun scriptId(): String

  fun url(): String

  val startLine: Int

  val startColumn: Int

  val endLine: Int

  val isContentScript: Boolean

  /**
   * Nullable; a scriptParsed event that has no source map URL leaves this null.
   */
  val sourceMapURL: String?

  object TYPE : EventType<ScriptParsedEventData, ProtocolResponseReader>("Debugger.scriptParsed") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readDebuggerScriptParsedEventData(reader)
  }
}

interface PausedEventData {
  fun callFrames(): List<CallFrameValue>

  object TYPE : EventType<PausedEventData, ProtocolResponseReader>("Debugger.paused") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readDebuggerPausedEventData(reader)
  }
}

/**
 * Only the arrival of this event matters; InspectorBackendTest shows that it clears the suspend
 * context.
 */
interface ResumedEventData {
  object TYPE : EventType<ResumedEventData, ProtocolResponseReader>("Debugger.resumed") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx) = protocolReader.readDebuggerResumedEventData(reader)
  }
}
