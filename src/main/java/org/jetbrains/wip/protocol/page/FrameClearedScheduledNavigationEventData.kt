package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when frame no longer has a scheduled navigation.
 * */
interface FrameClearedScheduledNavigationEventData {
  /**
   * Id of the frame that has cleared its scheduled navigation.
   * */
  fun frameId(): String

  /**
   * Links the `Page.frameClearedScheduledNavigation` name to the reader call that turns its JSON
   * into this interface.
   */
  object TYPE : EventType<FrameClearedScheduledNavigationEventData, ProtocolResponseReader>("Page.frameClearedScheduledNavigation") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameClearedScheduledNavigationEventData {
      return protocolReader.readPageFrameClearedScheduledNavigationEventData(reader)
    }
  }
}
