/*
 * Evaluation outcome with a non-null result and thrown flag, and nullable exception details.
 */
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.wip.protocol.debugger.ExceptionDetailsValue

interface EvaluateResult {
  fun result(): RemoteObjectValue

  val wasThrown: Boolean

  val exceptionDetails: ExceptionDetailsValue?
}
