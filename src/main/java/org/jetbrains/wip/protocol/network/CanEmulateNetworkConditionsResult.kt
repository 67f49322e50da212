package org.jetbrains.wip.protocol.network

/**
 * Tells whether emulation of network conditions is supported.

 */

interface CanEmulateNetworkConditionsResult {
  /**
   * True if emulation of network conditions is supported.
   */
  val result: Boolean
}
