/*
 * Describes the payload of the "Network.loadingFinished" event. The TYPE companion ties that event
 * name to this interface and hands JSON parsing to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader

interface LoadingFinishedEventData
{
    // Being the companion, TYPE is what the bare interface name refers to when used as a value.
    companion object TYPE : EventType<LoadingFinishedEventData, ProtocolResponseReader>("Network.loadingFinished")
    {
        override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): LoadingFinishedEventData
        {
            return protocolReader.readNetworkLoadingFinishedEventData(reader)
        }
    }

    fun requestId(): String

    val timestamp: Double

    val encodedDataLength: Double
}
