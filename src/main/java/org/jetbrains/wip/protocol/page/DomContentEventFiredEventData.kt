/*
 * Models the Page.domContentEventFired event, which carries a single timestamp; TYPE binds that
 * event name to the ProtocolResponseReader method that builds this data from JSON.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Data of the `Page.domContentEventFired` event.
 * */
interface DomContentEventFiredEventData {
  /**
   * Held as a Double, so fractional values are kept.
   */
  val timestamp: Double

  object TYPE : EventType<DomContentEventFiredEventData, ProtocolResponseReader>("Page.domContentEventFired") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): DomContentEventFiredEventData {
      return protocolReader.readPageDomContentEventFiredEventData(reader)
    }
  }
}
