/*
 * Typed payload of the "Page.frameStoppedLoading" event, which holds the id of the frame that
 * finished loading.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameStoppedLoadingEventData {
  fun frameId(): String

  /**
   * Because this is a companion, callers can pass the interface name itself wherever an EventType
   * is expected.
   */
  companion object TYPE : EventType<FrameStoppedLoadingEventData, ProtocolResponseReader>("Page.frameStoppedLoading") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameStoppedLoadingEventData {
      return protocolReader.readPageFrameStoppedLoadingEventData(reader)
    }
  }
}
