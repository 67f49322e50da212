// Stand-in for the IDE's JSON-RPC server API: a client of the built-in server, and a service that
// takes the commands sent to it.
package org.jetbrains.io.jsonRpc

import com.intellij.openapi.util.UserDataHolderBase
import org.jetbrains.io.JsonReaderEx

abstract class Client : UserDataHolderBase() {
  abstract fun send(message: CharSequence)
}

interface JsonServiceInvocator {
  fun invoke(command: String, client: Client, reader: JsonReaderEx, messageId: Int, rawMessage: CharSequence)
}
