// Stand-in for the debugger framework (org.jetbrains.debugger): the VM, its managers, scripts,
// frames, values, evaluation, the connection that holds a VM, and the message log.
package org.jetbrains.debugger

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.Url
import com.jetbrains.javascript.debugger.ConsoleMessage
import io.netty.buffer.ByteBuf
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise
import org.jetbrains.debugger.values.FunctionValue
import org.jetbrains.debugger.values.Value
import java.util.concurrent.ConcurrentHashMap

const val VM_SCHEME = "vm"

interface DebugEventListener {
  fun scriptAdded(script: Script, sourceMapUrl: String?) {}

  fun suspended(context: SuspendContext) {}

  fun resumed() {}

  fun messageAdded(message: ConsoleMessage) {}
}

interface Vm {
  val debugListener: DebugEventListener

  val scriptManager: ScriptManager

  val suspendContextManager: SuspendContextManager<*>

  /**
   * This stub throws unless a subclass overrides it, unlike the framework's Vm, where this
   * property is abstract and has no default.
   */
  val breakpointManager: BreakpointManager
    get() = throw UnsupportedOperationException("no breakpoint manager")

  fun setBreakOnException(catchMode: ExceptionCatchMode): Promise<*> = breakpointManager.setBreakOnException(catchMode)

  fun checkValueModifier(valueModifier: ValueModifier): ValueModifier? = valueModifier
}

enum class ExceptionCatchMode { NONE, UNCAUGHT, ALL }

interface ValueModifier

interface BreakpointManager {
  fun setBreakOnException(catchMode: ExceptionCatchMode): Promise<*>
}

interface Script {
  val type: Type

  val url: Url

  enum class Type { EXTENSION, NORMAL }
}

interface ScriptManager {
  fun findScriptById(id: String): Script?
}

abstract class ScriptManagerBaseEx<T : Script> : ScriptManager {
  protected val idToScript = ConcurrentHashMap<String, T>()

  override fun findScriptById(id: String): T? = idToScript[id]

  @Suppress("UNCHECKED_CAST")
  fun getSource(script: Script) = loadScriptSource(script as T)

  abstract fun containsScript(script: Script): Boolean

  protected abstract fun loadScriptSource(script: T): Promise<String>

  abstract fun getScript(function: FunctionValue): Promise<Script>

  abstract fun getScript(frame: CallFrame): T?
}

interface CallFrame {
  val functionName: String?

  val line: Int

  val column: Int
}

interface SuspendContext {
  val callFrames: List<CallFrame>
}

interface SuspendContextManager<T : SuspendContext> {
  val context: T?
}

class EvaluateResult(val value: Value, val wasThrown: Boolean)

interface EvaluateContext {
  fun evaluate(expression: String): Promise<EvaluateResult>
}

abstract class EvaluateContextBase<VALUE_MANAGER>(val valueManager: VALUE_MANAGER) : EvaluateContext

abstract class VmConnection<T : VmBase> : Disposable {
  @Volatile var vm: T? = null
    protected set
  lateinit var debugEventListener: DebugEventListener
  var closeListener: (() -> Unit)? = null
  @Volatile private var closed = false

  fun detachAndClose(): Promise<*> {
    val vm = vm
    val promise = if (vm != null && vm.isAttached) vm.detach() else resolvedPromise(null)
    close()
    return promise
  }

  fun close() {
    synchronized(this) {
      if (closed) return
      closed = true
    }
    Disposer.dispose(this)
    closeListener?.invoke()
  }

  override fun dispose() {}
}

class MessagingLogger(private val name: String) {
  fun add(message: CharSequence) = System.err.println("[$name] $message")

  fun add(message: ByteBuf) = add(message.toString(Charsets.UTF_8))

  fun close() {}
}

/**
 * In this stub, only whether the property is set matters and messages go to standard error, unlike
 * the framework, which writes them to the file the property names.
 */
fun createDebugLogger(name: String): MessagingLogger? = if (System.getProperty(name) == null) null else MessagingLogger(name)
