package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

/**
 * Fired when data chunk was received over the network.
 */

interface DataReceivedEventData {
  /**
   * Request identifier.
   */
  fun requestId(): String

  /**
   * Timestamp.
   */
  val timestamp: Double

  /**
   * Data chunk length.
   */
  val dataLength: Int

  /**
   * Actual bytes received (might be less than dataLength for compressed encodings).
   */
  val encodedDataLength: Int

  /**
   * The companion object is the event type itself, registered under "Network.dataReceived";
   * parsing each event is delegated to protocolReader.
   */
  companion object TYPE : EventType<DataReceivedEventData, ProtocolResponseReader>("Network.dataReceived") {
    override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): DataReceivedEventData {
      return protocolReader.readNetworkDataReceivedEventData(reader)
    }
  }
}
