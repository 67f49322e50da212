/*
 * Typed payload of the "Page.frameNavigated" event, which exposes the navigated frame as a
 * FrameValue.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameNavigatedEventData {
  fun frame(): FrameValue

  /**
   * The companion maps the event name to its reader call, so the interface itself holds no parsing
   * logic.
   */
  companion object TYPE : EventType<FrameNavigatedEventData, ProtocolResponseReader>("Page.frameNavigated") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameNavigatedEventData {
      return protocolReader.readPageFrameNavigatedEventData(reader)
    }
  }
}
