package org.jetbrains.wip.protocol.console

/**
 * A stack frame of a console message; lineNumber and columnNumber count from 1.
 */
interface CallFrameValue {
  fun functionName(): String?

  fun scriptId(): String

  fun url(): String

  val lineNumber: Int

  val columnNumber: Int
}

interface AsyncStackTraceValue
