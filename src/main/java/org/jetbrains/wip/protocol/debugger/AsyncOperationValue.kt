/*
 * Describes one async operation with an integer ID, a text description and two optional stack
 * traces.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.wip.protocol.console.AsyncStackTraceValue
import org.jetbrains.wip.protocol.console.CallFrameValue

interface AsyncOperationValue {
  /**
   * Unique ID of async operation.
   */
  fun getId(): Int

  /**
   * String description.
   */
  fun description(): String

  /**
   * Both stack-trace getters can return null, but the ID and the description cannot.
   */
  fun getStackTrace(): List<CallFrameValue>?

  fun getAsyncStackTrace(): AsyncStackTraceValue?
}
