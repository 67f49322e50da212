package org.jetbrains.wip.protocol.network

/**
 * Tells whether clearing browser cookies is supported.

 */

interface CanClearBrowserCookiesResult {
  /**
   * True if browser cookies can be cleared.
   */
  val result: Boolean
}
