/*
 * Defines the payload of the "CSS.styleSheetRemoved" event, and binds that event name to a reader
 * that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.css

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface StyleSheetRemovedEventData {
  /**
   * String ID of the removed stylesheet. It is the only data this event carries.
   */
  fun styleSheetId(): String

  object TYPE : EventType<StyleSheetRemovedEventData, ProtocolResponseReader>("CSS.styleSheetRemoved") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): StyleSheetRemovedEventData {
      return protocolReader.readCSSStyleSheetRemovedEventData(reader)
    }
  }
}
