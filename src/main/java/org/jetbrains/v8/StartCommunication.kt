package org.jetbrains.v8

import org.jetbrains.v8.protocol.ScriptHandle

/**
 * The debugger support script, found beside this class in the jar.
 */
val SCRIPT_DEBUGGER_SUPPORT_SOURCE: String
  get() = V8Vm::class.java.getResource("debuggerSupport.js")!!.readText()

/**
 * Scripts listed by the debugger support go to the script manager.
 */
open class StartCommunicationScriptsThen(private val vm: V8Vm) : (List<ScriptHandle>) -> Unit {
  override fun invoke(scripts: List<ScriptHandle>) = scripts.forEach(vm.scriptManager::addScript)
}

/**
 * Scripts listed by V8's own scripts command: they read the same way.
 */
class StartCommunicationNoDebuggerScriptsThen(vm: V8Vm) : StartCommunicationScriptsThen(vm)
