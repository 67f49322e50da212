/*
 * Returned remote object plus a flag telling whether the call threw.
 */
package org.jetbrains.wip.protocol.runtime

interface CallFunctionOnResult {
  fun result(): RemoteObjectValue

  val wasThrown: Boolean
}
