/*
 * Typed payload of the "Page.frameStartedLoading" event, which holds the id of the frame that
 * began loading; that id can be matched against FrameStoppedLoadingEventData's to bracket a load.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface FrameStartedLoadingEventData {
  fun frameId(): String

  companion object TYPE : EventType<FrameStartedLoadingEventData, ProtocolResponseReader>("Page.frameStartedLoading") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): FrameStartedLoadingEventData {
      return protocolReader.readPageFrameStartedLoadingEventData(reader)
    }
  }
}
