/*
 * Models the Page.colorPicked event, whose only payload is the picked RGBA color; the TYPE object
 * binds that event name to the ProtocolResponseReader method that parses the JSON into this
 * interface.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.dom.RGBAValue

/**
 * Fired when a color has been picked.
 * */
interface ColorPickedEventData {
  /**
   * Picked color (with alpha channel).
   * */
  fun color(): RGBAValue

  object TYPE : EventType<ColorPickedEventData, ProtocolResponseReader>("Page.colorPicked") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): ColorPickedEventData {
      return protocolReader.readPageColorPickedEventData(reader)
    }
  }
}
