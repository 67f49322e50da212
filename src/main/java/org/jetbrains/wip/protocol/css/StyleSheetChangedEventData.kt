/*
 * Defines the payload of the "CSS.styleSheetChanged" event, and binds that event name to a reader
 * that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.css

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface StyleSheetChangedEventData {
  /**
   * String ID of the changed stylesheet. It is the only data this event carries.
   */
  fun styleSheetId(): String

  object TYPE : EventType<StyleSheetChangedEventData, ProtocolResponseReader>("CSS.styleSheetChanged") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): StyleSheetChangedEventData {
      return protocolReader.readCSSStyleSheetChangedEventData(reader)
    }
  }
}
