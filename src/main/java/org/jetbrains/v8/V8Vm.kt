/*
 * Sets up a V8 debugger connection: a command processor whose outgoing bytes go to the subclass's
 * write, plus script, suspend-context and breakpoint managers that all receive this VM. Setting
 * vmVersion turns value modification and regexp breakpoint support on or off. startCommunication
 * may first evaluate a debugger support script in the VM, then resolves vmResult and settles
 * jbDebuggerSupportInstalled. Once that promise is processed, it loads the script list with the
 * command that matches the support state and marks the VM bootstrapped. It then handles a break
 * event buffered during startup, or builds a suspend context if the VM is already paused.
 */
package org.jetbrains.v8

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import io.netty.buffer.ByteBuf
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.EvaluateContext
import org.jetbrains.debugger.ExceptionCatchMode
import org.jetbrains.debugger.ValueModifier
import org.jetbrains.debugger.Vm
import org.jetbrains.debugger.VmBase
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.rpc.LOG
import org.jetbrains.v8.protocol.FrameMessage
import org.jetbrains.v8.protocol.GetFrames
import org.jetbrains.v8.protocol.GetScripts
import org.jetbrains.v8.protocol.IncomingMessage
import org.jetbrains.v8.protocol.ScriptsMessage
import org.jetbrains.v8.value.V8ValueManager

abstract class V8Vm(debugEventListener: DebugEventListener) : VmBase(debugEventListener), Vm {
  override val scriptManager: V8ScriptManager = V8ScriptManager(this)

  /**
   * The lambda hands encoded commands to the abstract write, and EventMap gets this VM for
   * incoming events.
   */
  @Suppress("LeakingThis")
  val commandProcessor: V8CommandProcessor = V8CommandProcessor({write(it)}, EventMap(this))

  override val suspendContextManager: V8SuspendContextManager = V8SuspendContextManager(this)
  override val breakpointManager: V8BreakpointManager = V8BreakpointManager(this)

  @Volatile var vmVersion: String? = null
    set(value) {
      field = value
      // Value modification needs version 3.16 or later: "3.14.5" compares lower and disables it,
      // while "4.6" enables it.
      valueModificationSupported = StringUtil.compareVersionNumbers(value, "3.16") >= 0
      breakpointManager.setRegExpBreakpointSupported(V8VersionFeatures.isRegExpBreakpointSupported(value))
    }

  @Volatile var embeddingHost: String? = null

  /**
   * Only the vmVersion setter changes this flag, and checkValueModifier reads it.
   */
  private var valueModificationSupported = false

  /**
   * Flag: Some Jb own debug support has been installed in the VM.
   */
  @Volatile var hasJbDebuggerSupport = false
    private set

  /**
   * Set once the scripts have been loaded after the debugger support installation has been processed.
   */
  @Volatile var bootstrapped = false
    internal set

  /**
   * Flag: the installed debugger support reported that it is able to report the source map URL.
   */
  @Volatile var isAbleToReportSourceMapUrl = false
    private set

  /**
   * Promise: set when jb debugger support is installed or failed to install.
   */
  val jbDebuggerSupportInstalled = AsyncPromise<Any?>()

  /**
   * Holds a break event that arrives before bootstrapping ends; the scripts step below takes it
   * with getAndSet(null), so it is processed once.
   */
  internal val initialBreakEvent = AtomicReference<IncomingMessage?>()

  override fun computeEvaluateContext(): EvaluateContext? = V8EvaluateContext(V8ValueManager(this))

  protected abstract fun write(content: ByteBuf): Boolean

  override fun setBreakOnException(catchMode: ExceptionCatchMode): Promise<*> = breakpointManager.setBreakOnException(catchMode)

  override fun startCommunication(vmResult: AsyncPromise<in V8Vm>) {
    // Electron hosts and a disabled registry key skip the support script, and the install promise
    // then succeeds with hasJbDebuggerSupport left false.
    if (embeddingHost != "Electron" && Registry.`is`("nodejs.debugger.use.jb.support", true)) {
      val debuggerSupport: String
      @Suppress("DEPRECATION")
      if ("jar" == V8Vm::class.java.getResource("").protocol) {
        debuggerSupport = SCRIPT_DEBUGGER_SUPPORT_SOURCE
      }
      else {
        // It's in source code (development)
        val file = File(PathManager.getPreInstalledPluginsPath(), FileUtil.toSystemDependentName("JavaScriptDebugger/sdk/v8/backend/src/org/jetbrains/v8/debuggerSupport.js"))
        // Rethrowing as an Error carrying e.stack puts the stack into the thrown value that is
        // logged below.
        debuggerSupport = "try {${file.readText()}} catch (e) {throw new Error(e.stack)}"
      }
      evaluateContext!!.evaluate(debuggerSupport)
        .done { result ->
          try {
            // A thrown result still resolves vmResult so the session can go on without support;
            // only the install promise is rejected.
            if (result.wasThrown) {
              val message = "Cannot install our debugger support: ${result.value.valueString ?: result}"
              LOG.info(message)
              vmResult.setResult(this)
              jbDebuggerSupportInstalled.setError(message)
            }
            else {
              hasJbDebuggerSupport = true
              // Only a boolean result sets the source map flag, so a result of any other type
              // leaves it false.
              if (result.value.type == ValueType.BOOLEAN) {
                isAbleToReportSourceMapUrl = result.value.valueString == "true"
              }
              vmResult.setResult(this)
              jbDebuggerSupportInstalled.setResult(null)
            }
          }
          catch (e: Throwable) {
            // Rejecting here still lets the processed step below run and load the scripts.
            jbDebuggerSupportInstalled.setError(e)
          }
        }
        .rejected { throwable ->
          LOG.info("Cannot install our debugger support", throwable)
          vmResult.setResult(this)
          jbDebuggerSupportInstalled.setError(throwable)
        }
    }
    else {
      vmResult.setResult(this)
      jbDebuggerSupportInstalled.setResult(null)
    }
    // processed runs after success or failure, so scripts load either way: GetScripts when support
    // is installed, ScriptsMessage when it is not.
    jbDebuggerSupportInstalled.processed {
      val promise = if (hasJbDebuggerSupport) commandProcessor.send(GetScripts()).then(StartCommunicationScriptsThen(this))
                    else commandProcessor.send(ScriptsMessage()).then(StartCommunicationNoDebuggerScriptsThen(this))

      promise.done {
        // The buffered break is taken and cleared before bootstrapped flips, so it is handled here
        // once.
        val breakEvent = initialBreakEvent.getAndSet(null)
        bootstrapped = true
        if (breakEvent != null) {
          processBreak(breakEvent, this)
        }
        else if (V8VersionFeatures.isRunningAccurate(vmVersion) && !commandProcessor.lastSuccessResponse().running() && suspendContextManager.context == null) {
          if (hasJbDebuggerSupport) {
            commandProcessor.send(GetFrames(0, 1)).done { frames ->
              if (suspendContextManager.context == null) {
                suspendContextManager.createAndSetContextIfNotExists(frames, false)
              }
            }
          }
          else {
            commandProcessor.send(FrameMessage()).done { frame ->
              if (suspendContextManager.context == null) {
                suspendContextManager.createAndSetContextIfNotExists(frame, false)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns null until vmVersion is set to 3.16 or later, which disables value modification.
   */
  override fun checkValueModifier(valueModifier: ValueModifier): ValueModifier? = if (valueModificationSupported) valueModifier else null
}
