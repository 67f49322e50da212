package org.jetbrains.wip.protocol.network

/**
 * Tells whether clearing browser cache is supported.

 */

interface CanClearBrowserCacheResult {
  /**
   * True if browser cache can be cleared.
   */
  val result: Boolean
}
