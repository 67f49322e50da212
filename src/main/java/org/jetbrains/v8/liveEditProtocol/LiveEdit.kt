/*
 * Defines the contract for swapping a script's source in the running VM, optionally as a preview,
 * with V8's outcome wrapped in ScriptLiveChangeResult.
 */
package org.jetbrains.v8.liveEditProtocol

import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.Script

interface HotSwapScriptManager {
  fun setSourceOnRemote(script: Script, newSource: CharSequence, preview: Boolean): Promise<ScriptLiveChangeResult>
}

/**
 * V8's description of a live edit.
 */
@Suppress("PropertyName")
interface LiveEditResult {
  val updated: Boolean

  val stack_modified: Boolean
}

class ScriptLiveChangeResult(val result: LiveEditResult)
