/*
 * Describes the event raised when a node is requested for inspection, carrying that node's backend
 * id.
 */
package org.jetbrains.wip.protocol.dom

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface InspectNodeRequestedEventData {
  /**
   * Id of the node to inspect.
   */
  val backendNodeId: Int

  /**
   * Ties the event name to read, which passes the JSON reader to the protocol response reader to
   * build the data.
   */
  object TYPE : EventType<InspectNodeRequestedEventData, ProtocolResponseReader>("DOM.inspectNodeRequested") {
    override fun read(protocolReader: ProtocolResponseReader,
                      reader: JsonReaderEx): InspectNodeRequestedEventData = protocolReader.readDOMInspectNodeRequestedEventData(reader)
  }
}
