/*
 * Describes the payload of the "Network.requestServedFromCache" event, which carries only a
 * request id. The TYPE companion ties that event name to this interface and hands JSON parsing to
 * ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface RequestServedFromCacheEventData
{
    companion object TYPE : EventType<RequestServedFromCacheEventData, ProtocolResponseReader>("Network.requestServedFromCache")
    {
        override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): RequestServedFromCacheEventData
        {
            return protocolReader.readNetworkRequestServedFromCacheEventData(reader)
        }
    }

    // The only field this event exposes.
    fun requestId(): String
}
