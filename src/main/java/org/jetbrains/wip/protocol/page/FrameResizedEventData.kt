/*
 * Stands for the "Page.frameResized" event, whose payload declares no accessors, so the event
 * conveys nothing beyond its arrival.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameResizedEventData {
  companion object TYPE : EventType<FrameResizedEventData, ProtocolResponseReader>("Page.frameResized") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameResizedEventData {
      // The payload is still built through the protocol reader, like the other Page frame events
      // here.
      return protocolReader.readPageFrameResizedEventData(reader)
    }
  }
}
