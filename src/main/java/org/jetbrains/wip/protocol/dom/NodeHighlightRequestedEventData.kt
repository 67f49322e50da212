/*
 * Event data for a node highlight request, identified only through NodeIdentifiable.
 */
package org.jetbrains.wip.protocol.dom

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.NodeIdentifiable
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface NodeHighlightRequestedEventData : NodeIdentifiable {
  /**
   * Maps the event name to read, which passes the JSON reader to the protocol response reader to
   * build the event data.
   */
  object TYPE : EventType<NodeHighlightRequestedEventData, ProtocolResponseReader>("DOM.nodeHighlightRequested") {
    override fun read(protocolReader: ProtocolResponseReader,
                      reader: JsonReaderEx): NodeHighlightRequestedEventData =
      protocolReader.readDOMNodeHighlightRequestedEventData(reader)
  }
}
