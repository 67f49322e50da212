/*
 * Defines the payload of the "CSS.styleSheetAdded" event, and binds that event name to a reader
 * that hands the JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.css

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface StyleSheetAddedEventData {
  /**
   * Header that describes the stylesheet that was added.
   */
  fun header(): CSSStyleSheetHeaderValue

  object TYPE : EventType<StyleSheetAddedEventData, ProtocolResponseReader>("CSS.styleSheetAdded") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): StyleSheetAddedEventData {
      return protocolReader.readCSSStyleSheetAddedEventData(reader)
    }
  }
}
