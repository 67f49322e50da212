package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when frame has been attached to its parent.
 * */
interface FrameAttachedEventData {
  /**
   * Id of the frame that has been attached.
   * */
  fun frameId(): String

  /**
   * Parent frame identifier.
   * */
  fun parentFrameId(): String

  /**
   * Links the `Page.frameAttached` name to the reader call that builds this interface from the
   * reader.
   */
  object TYPE : EventType<FrameAttachedEventData, ProtocolResponseReader>("Page.frameAttached") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameAttachedEventData {
      return protocolReader.readPageFrameAttachedEventData(reader)
    }
  }
}
