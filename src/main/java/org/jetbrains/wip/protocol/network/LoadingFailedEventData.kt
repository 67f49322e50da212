/*
 * Describes the payload of the "Network.loadingFailed" event. The TYPE companion binds that event
 * name to this interface and hands parsing of the JSON body to ProtocolResponseReader.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.EventType
import org.jetbrains.wip.protocol.ProtocolResponseReader
import org.jetbrains.wip.protocol.page.ResourceType

interface LoadingFailedEventData
{
    companion object TYPE : EventType<LoadingFailedEventData, ProtocolResponseReader>("Network.loadingFailed")
    {
        override fun read(protocolReader: ProtocolResponseReader, reader: JsonReaderEx): LoadingFailedEventData
        {
            return protocolReader.readNetworkLoadingFailedEventData(reader)
        }
    }

    fun requestId(): String

    val timestamp: Double

    fun type(): ResourceType

    fun errorText(): String

    val canceled: Boolean

    // Nullable, unlike the other members, so a parsed event may carry no value here.
    val blockedReason: BlockedReason?
}
