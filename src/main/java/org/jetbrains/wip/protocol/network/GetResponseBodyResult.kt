package org.jetbrains.wip.protocol.network

/**
 * Returns content served for the given request.
 */

interface GetResponseBodyResult {
  /**
   * Response body.
   */
  fun body(): String

  /**
   * True, if content was sent as base64.
   */
  val base64Encoded: Boolean
}
