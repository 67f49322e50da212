// Stand-in for the IDE's JSON-RPC server API: a client of the built-in server, which tells when it is
// gone, and a service that takes the commands sent to it.
package org.jetbrains.io.jsonRpc

import com.intellij.openapi.util.UserDataHolderBase
import org.jetbrains.io.JsonReaderEx

abstract class Client : UserDataHolderBase() {
  private val disconnectListeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

  abstract fun send(message: CharSequence)

  fun addDisconnectListener(listener: () -> Unit) = disconnectListeners.add(listener)

  fun disconnected() = disconnectListeners.forEach { it() }
}

interface JsonServiceInvocator {
  fun invoke(command: String, client: Client, reader: JsonReaderEx, messageId: Int, rawMessage: CharSequence)
}
