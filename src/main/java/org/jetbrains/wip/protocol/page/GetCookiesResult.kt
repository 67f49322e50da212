package org.jetbrains.wip.protocol.page

import org.jetbrains.wip.protocol.network.CookieValue

/**
 * Reply payload; the cookie list is non-null but may be empty.
 */
interface GetCookiesResult {
  /**
   * Array of cookie objects.
   */
  fun cookies(): List<CookieValue>
}
