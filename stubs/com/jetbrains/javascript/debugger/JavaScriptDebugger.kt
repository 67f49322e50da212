// Stand-in for the JavaScript-debugger plug-in: the debug process that listens to its VM and prints
// to its session's console, the console printer, the evaluator and the file finders.
package com.jetbrains.javascript.debugger

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.util.Url
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.VmBase
import org.jetbrains.debugger.VmConnection
import org.jetbrains.debugger.values.Value

interface ConsoleMessage {
  fun print(consoleView: ConsoleView, printer: ConsolePrinter)
}

interface DebuggableFileFinder

@Suppress("UNUSED_PARAMETER")
class DebuggableFileFinderImpl(project: Project, url: Url) : DebuggableFileFinder

object JsFileUtil {
  fun trimTitle(title: String) = title
}

@Suppress("UNUSED_PARAMETER")
abstract class JavaScriptDebugProcess<C : VmConnection<*>>(session: XDebugSession, val finder: RemoteDebuggingFileFinder, val connection: C,
                                                           executionResult: Any?) : XDebugProcess(session) {
  open val vm: VmBase?
    get() = connection.vm

  val globalEvaluator = JavaScriptEvaluator(session.consoleView)

  private val printer = ConsolePrinter(this, session.consoleView)

  init {
    connection.closeListener = { session.stop() }
    // Each event is only printed as a system line, while the plug-in's debug process reports a
    // suspension to the session so the IDE can show where execution stopped.
    connection.debugEventListener = object : DebugEventListener {
      override fun scriptAdded(script: Script, sourceMapUrl: String?) = system("script added: ${script.url}")

      override fun suspended(context: SuspendContext) = system("suspended at " + context.callFrames.joinToString { "${it.functionName}:${it.line}:${it.column}" })

      override fun resumed() = system("resumed")

      override fun messageAdded(message: ConsoleMessage) = message.print(session.consoleView, printer)
    }
  }

  private fun system(text: String) = session.consoleView.print("$text\n", ConsoleViewContentType.SYSTEM_OUTPUT)

  override fun stop() {
    connection.detachAndClose()
  }
}

class JavaScriptEvaluator(private val consoleView: ConsoleView) {
  @Suppress("UNUSED_PARAMETER")
  fun printAndStoreValueToInspect(value: Value, name: String?, contentType: ConsoleViewContentType) = consoleView.print(value.valueString ?: "", contentType)
}

class ConsolePrinter(val debugProcess: JavaScriptDebugProcess<*>, private val consoleView: ConsoleView) {
  private var indent = 0
  private var lineStart = true

  fun append(text: String, contentType: ConsoleViewContentType = ConsoleViewContentType.NORMAL_OUTPUT) {
    if (lineStart) printIndent()
    consoleView.print(text, contentType)
  }

  fun appendError(text: String) = append(text, ConsoleViewContentType.ERROR_OUTPUT)

  fun printBrowserLink(url: String) = append(url)

  /**
   * Writes the location as plain text after a space and ignores function and print; in the plug-in
   * the location becomes a link to the file.
   */
  @Suppress("UNUSED_PARAMETER")
  fun addFileLink(url: String, line: Int, column: Int, function: String?, print: Boolean) = append(" $url:$line:$column")

  @Suppress("UNUSED_PARAMETER")
  fun printFileLink(scriptId: String, url: String, line: Int, column: Int, functionName: String?) = append("$url:$line:$column")

  fun printIndent() {
    lineStart = false
    consoleView.print("  ".repeat(indent), ConsoleViewContentType.NORMAL_OUTPUT)
  }

  fun newLine() {
    consoleView.print("\n", ConsoleViewContentType.NORMAL_OUTPUT)
    lineStart = true
  }

  fun indentIn() = indent++

  fun indentOut() = indent--

  fun groupStart() = indentIn()

  fun groupEnd() = indentOut()

  fun clear() {
    consoleView.clear()
    indent = 0
  }

  companion object {
    val CONSOLE_INFO_KEY = Key.create<Any>("CONSOLE_INFO")
  }
}
