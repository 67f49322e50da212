package org.jetbrains.wip.protocol.network

/**
 * The reason why request was blocked.
 */
enum class BlockedReason {
  CSP,
  MIXED_CONTENT,
  ORIGIN,
  INSPECTOR,
  OTHER,
  NO_ENUM_CONST
}
