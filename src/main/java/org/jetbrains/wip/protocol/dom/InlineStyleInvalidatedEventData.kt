/*
 * Declares the payload of the inline-style-invalidated DOM event and how that payload is decoded.
 */
package org.jetbrains.wip.protocol.dom

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface InlineStyleInvalidatedEventData {
  fun nodeIds(): IntArray

  /**
   * Binds the protocol event name to read, which hands the JSON reader to the protocol response
   * reader to produce the node ids.
   */
  object TYPE : EventType<InlineStyleInvalidatedEventData, ProtocolResponseReader>("DOM.inlineStyleInvalidated") {
    override fun read(protocolReader: ProtocolResponseReader,
                      reader: JsonReaderEx): InlineStyleInvalidatedEventData = protocolReader.readDOMInlineStyleInvalidatedEventData(reader)
  }
}
