/*
 * Keeps the paused state of a page's VM. paused builds a context from the event's call frames and
 * reports it, and resumed clears it. updateStackTrace swaps the frames of the current context and
 * reports it again.
 */
package org.jetbrains.wip

import org.jetbrains.debugger.CallFrame
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.SuspendContextManager
import org.jetbrains.wip.protocol.debugger.CallFrameValue

class WipSuspendContextManager(private val vm: WipVm) : SuspendContextManager<WipSuspendContext> {
  @Volatile override var context: WipSuspendContext? = null
    private set

  internal fun paused(callFrames: List<CallFrameValue>) {
    val context = WipSuspendContext(callFrames.map(::WipCallFrame))
    this.context = context
    vm.debugListener.suspended(context)
  }

  internal fun resumed() {
    context = null
    vm.debugListener.resumed()
  }

  fun updateStackTrace(callFrames: List<CallFrameValue>) {
    val context = context ?: return
    context.callFrames = callFrames.map(::WipCallFrame)
    vm.debugListener.suspended(context)
  }
}

/**
 * callFrames is volatile and replaced whole, so readers see either the old list or the new one.
 */
class WipSuspendContext(@Volatile override var callFrames: List<WipCallFrame>) : SuspendContext

class WipCallFrame(value: CallFrameValue) : CallFrame {
  override val functionName: String? = value.functionName()
  override val line = value.location().lineNumber
  override val column = value.location().columnNumber
  val scriptId: String? = value.location().scriptId()
}
