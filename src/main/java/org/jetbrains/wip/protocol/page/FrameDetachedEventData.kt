/*
 * Typed payload of the "Page.frameDetached" event, which holds only the id of the detached frame.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameDetachedEventData {
  fun frameId(): String

  companion object TYPE : EventType<FrameDetachedEventData, ProtocolResponseReader>("Page.frameDetached") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameDetachedEventData {
      // Parsing is handed to the protocol reader, and this companion only ties the event name to
      // that call.
      return protocolReader.readPageFrameDetachedEventData(reader)
    }
  }
}
