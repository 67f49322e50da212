/*
 * Holds the V8 VM's script, suspend-context, breakpoint and evaluation helpers, each reaching back
 * to the V8Vm for its command processor or debug listener. Scripts arrive as protocol
 * ScriptHandles and are stored by id. A suspend context is created only while none is set.
 * Exception-break modes map onto two V8 settings, and evaluation wraps protocol values through
 * V8ValueManager.
 */
package org.jetbrains.v8

import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.Url
import com.intellij.util.Urls
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.BreakpointManager
import org.jetbrains.debugger.CallFrame
import org.jetbrains.debugger.EvaluateContextBase
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.ExceptionCatchMode
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.ScriptManager
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.SuspendContextManager
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.v8.protocol.EvaluateMessage
import org.jetbrains.v8.protocol.FrameValue
import org.jetbrains.v8.protocol.ScriptHandle
import org.jetbrains.v8.protocol.SetExceptionBreak
import org.jetbrains.v8.value.V8Value
import org.jetbrains.v8.value.V8ValueManager
import java.util.concurrent.ConcurrentHashMap

class V8Script(val id: String, override val url: Url, val line: Int, val column: Int, val lineCount: Int) : Script {
  override val type = Script.Type.NORMAL
}

class V8ScriptManager(private val vm: V8Vm) : ScriptManager {
  /**
   * Keyed by the handle's numeric id written as a decimal string, so findScriptById takes strings
   * such as "42".
   */
  private val idToScript = ConcurrentHashMap<String, V8Script>()

  override fun findScriptById(id: String) = idToScript[id]

  /**
   * Scripts without a name (evaluated code) are left out; a known id is reported once.
   */
  fun addScript(handle: ScriptHandle) {
    val name = handle.name ?: return
    val script = V8Script(handle.id.toString(), Urls.newFromEncoded(name), handle.lineOffset, handle.columnOffset, handle.lineCount)
    // putIfAbsent fires the listener once even when the same id arrives both from a script listing
    // and from an afterCompile event.
    if (idToScript.putIfAbsent(script.id, script) == null) {
      vm.debugListener.scriptAdded(script, handle.sourceMapUrl)
    }
  }
}

class V8CallFrame(frame: FrameValue) : CallFrame {
  /**
   * V8 frames built here carry no function name.
   */
  override val functionName: String? = null
  override val line = frame.line
  override val column = frame.column
  val sourceLineText = frame.sourceLineText
}

class V8SuspendContext(override val callFrames: List<V8CallFrame>, val explicitPaused: Boolean) : SuspendContext

class V8SuspendContextManager(private val vm: V8Vm) : SuspendContextManager<V8SuspendContext> {
  @Volatile override var context: V8SuspendContext? = null
    private set

  /**
   * The check and the set share one lock, so of two concurrent breaks only one creates the context
   * and notifies. The listener is called outside the lock.
   */
  fun createAndSetContextIfNotExists(frames: List<FrameValue>, explicitPaused: Boolean) {
    val context = synchronized(this) {
      if (context != null) return
      V8SuspendContext(frames.map(::V8CallFrame), explicitPaused).also { context = it }
    }
    vm.debugListener.suspended(context)
  }

  /**
   * Wraps the single frame that processBreak gets from the frame command.
   */
  fun createAndSetContextIfNotExists(frame: FrameValue, explicitPaused: Boolean) = createAndSetContextIfNotExists(listOf(frame), explicitPaused)
}

class V8BreakpointManager(private val vm: V8Vm) : BreakpointManager {
  @Volatile private var regExpBreakpointSupported = false

  fun isRegExpBreakpointSupported() = regExpBreakpointSupported

  fun setRegExpBreakpointSupported(value: Boolean) {
    regExpBreakpointSupported = value
  }

  /**
   * V8 breaks on uncaught exceptions, and on all of them, as two separate settings.
   */
  override fun setBreakOnException(catchMode: ExceptionCatchMode): Promise<*> {
    // NONE sends uncaught=false and all=false, ALL sends both as true, and any other mode sends
    // uncaught=true with all=false. Only the second request's promise is returned.
    vm.commandProcessor.send(SetExceptionBreak("uncaught", catchMode != ExceptionCatchMode.NONE))
    return vm.commandProcessor.send(SetExceptionBreak("all", catchMode == ExceptionCatchMode.ALL))
  }
}

object V8VersionFeatures {
  /**
   * Versions are compared by their dot-separated numeric parts, so "3.10" counts as at least
   * "3.2".
   */
  fun isRegExpBreakpointSupported(version: String?) = StringUtil.compareVersionNumbers(version, "3.2") >= 0

  /**
   * Whether the running flag of a response tells the VM's state.
   */
  fun isRunningAccurate(version: String?) = StringUtil.compareVersionNumbers(version, "3.16") >= 0
}

/**
 * Evaluates in the global context; an expression that throws gives its message as the value.
 */
class V8EvaluateContext(valueManager: V8ValueManager) : EvaluateContextBase<V8ValueManager>(valueManager) {
  override fun evaluate(expression: String): Promise<EvaluateResult> {
    val result = AsyncPromise<EvaluateResult>()
    // A rejected request is turned into a resolved result with wasThrown true, so callers waiting
    // on done, such as NodeDebugger's main, are not left pending.
    valueManager.vm.commandProcessor.send(EvaluateMessage(expression))
      .done { result.setResult(EvaluateResult(valueManager.createValue(it), false)) }
      .rejected { result.setResult(EvaluateResult(V8Value(ValueType.STRING, it.message), true)) }
    return result
  }
}
