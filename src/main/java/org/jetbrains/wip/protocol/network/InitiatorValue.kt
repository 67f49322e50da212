package org.jetbrains.wip.protocol.network

import org.jetbrains.wip.protocol.console.AsyncStackTraceValue
import org.jetbrains.wip.protocol.console.CallFrameValue

/**
 * Information about the request initiator.
 */

interface InitiatorValue {
  /**
   * Type of this initiator.
   */
  fun type(): Type

  /**
   * Initiator JavaScript stack trace, set for Script only.
   */
  val stackTrace: List<CallFrameValue>?

  /**
   * Initiator URL, set for Parser type or for Script type (when script is importing module).
   */
  val url: String?

  /**
   * Initiator line number, set for Parser type or for Script type (when script is importing
   * module) (0-based).
   */
  val lineNumber: Double

  /**
   * Initiator asynchronous stack trace.
   */
  val asyncStackTrace: AsyncStackTraceValue?

  /**
   * Type of this initiator.
   */
  enum class Type {
    // Only PARSER and SCRIPT initiators are documented to set url and lineNumber, and only SCRIPT
    // sets stackTrace; other types leave them unset.
    PARSER,
    SCRIPT,
    OTHER,
    NO_ENUM_CONST
  }
}
