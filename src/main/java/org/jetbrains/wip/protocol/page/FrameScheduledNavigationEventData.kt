/*
 * Typed payload of the "Page.frameScheduledNavigation" event, which gives the id of the frame set
 * to navigate and a delay before it does.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameScheduledNavigationEventData {
  fun frameId(): String
  /**
   * Kept as a Double, so fractional values pass through unrounded.
   */
  val delay: Double

  companion object TYPE : EventType<FrameScheduledNavigationEventData, ProtocolResponseReader>("Page.frameScheduledNavigation") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameScheduledNavigationEventData {
      return protocolReader.readPageFrameScheduledNavigationEventData(reader)
    }
  }
}
