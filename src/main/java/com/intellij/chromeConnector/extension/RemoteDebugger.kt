package com.intellij.chromeConnector.extension

import io.netty.buffer.ByteBuf
import org.jetbrains.io.jsonRpc.Client

/**
 * Sends to the extension, for one tab: ["sendCommand", tabId, request] and ["detach", tabId].
 */
class RemoteDebugger(private val client: Client, private val tabId: Int) {
  fun write(content: ByteBuf): Boolean {
    client.send("[\"sendCommand\", $tabId, ${content.toString(Charsets.UTF_8)}]")
    return true
  }

  fun detach() = client.send("[\"detach\", $tabId]")
}
