/*
 * Describes the payload of the "Page.screencastFrame" protocol event, which its companion object
 * parses from JSON.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface ScreencastFrameEventData {
  fun data(): String

  fun metadata(): ScreencastFrameMetadataValue

  val sessionId: Int

  /**
   * The companion object is the EventType itself, pairing the event name with read, which hands
   * the JSON to the protocol reader.
   */
  companion object TYPE : EventType<ScreencastFrameEventData, ProtocolResponseReader>("Page.screencastFrame") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): ScreencastFrameEventData {
      return protocolReader.readPageScreencastFrameEventData(reader)
    }
  }
}
