/*
 * Declares read-only views of Debugger-domain values and command results. Locations are given by
 * script id, line and column; call frames and function details point at them. There are also
 * result views for the script source, set-source and function-details requests.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.io.JsonReaderEx

interface LocationValue {
  fun scriptId(): String

  val lineNumber: Int

  val columnNumber: Int
}

interface CallFrameValue {
  fun callFrameId(): String

  fun functionName(): String

  fun location(): LocationValue
}

interface FunctionDetailsValue {
  fun location(): LocationValue
}

interface ExceptionDetailsValue

interface SearchMatchValue

interface GetScriptSourceResult {
  fun scriptSource(): String
}

interface SetScriptSourceResult {
  val callFrames: List<CallFrameValue>?

  /**
   * The VM's description of the change, read by the live-edit protocol.
   */
  val result: Result?

  interface Result {
    // Gives the result as a JSON reader instead of typed fields, so the caller parses its contents
    // itself.
    val deferredReader: JsonReaderEx
  }
}

interface GetFunctionDetailsResult {
  fun details(): FunctionDetailsValue
}
