package org.jetbrains.wip.protocol.network

/**
 * Returns browser cookies in the `cookies` field.
 */

interface GetCookiesResult {
  /**
   * Array of cookie objects.
   */
  fun cookies(): List<CookieValue>
}
