package org.jetbrains.wip.protocol.network

/**
 * WebSocket response data
 * */
interface WebSocketResponseValue {
  /**
   * HTTP response status code
   * */
  val status: Double

  /**
   * http response status text
   * */
  fun statusText(): String

  /**
   * HTTP response headers
   * */
  fun headers(): Map<String, String>

  /**
   * HTTP response headers text
   * */
  val headersText: String?

  /**
   * HTTP request headers
   * */
  val requestHeaders: Map<String, String>?

  /**
   * HTTP request headers text
   * */
  val requestHeadersText: String?

}
