/*
 * Describes the "Page.screencastVisibilityChanged" event payload, a single visibility flag.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface ScreencastVisibilityChangedEventData {
  val visible: Boolean

  /**
   * The companion object is the EventType for this event name, and its read passes the JSON object
   * to the protocol reader for parsing.
   */
  companion object TYPE : EventType<ScreencastVisibilityChangedEventData, ProtocolResponseReader>("Page.screencastVisibilityChanged") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): ScreencastVisibilityChangedEventData {
      return protocolReader.readPageScreencastVisibilityChangedEventData(reader)
    }
  }
}
