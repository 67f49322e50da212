package org.jetbrains.wip.protocol.page

/**
 * Identifier of the added script.
 * */
interface AddScriptToEvaluateOnLoadResult {
  /**
   * Identifier the protocol assigned to the added script.
   */
  fun identifier(): String
}
