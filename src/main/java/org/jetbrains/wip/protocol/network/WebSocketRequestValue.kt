package org.jetbrains.wip.protocol.network

/**
 * WebSocket request data
 * */
interface WebSocketRequestValue {
  /**
   * HTTP headers of the handshake request, keyed by header name.
   */
  fun headers(): Map<String, String>
}
