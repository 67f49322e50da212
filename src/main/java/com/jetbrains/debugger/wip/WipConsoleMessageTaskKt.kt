@file:JvmName("WipConsoleMessageTaskKt")

package com.jetbrains.debugger.wip

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.jetbrains.javascript.debugger.ConsolePrinter
import org.jetbrains.wip.protocol.console.CallFrameValue

internal fun printStackTrace(consoleView: ConsoleView, printer: ConsolePrinter, contentType: ConsoleViewContentType, stackTrace: List<CallFrameValue>) {
  // The whole trace is dropped when the top frame's url is "undefined".
  if ("undefined" == stackTrace.first().url()) {
    return
  }

  printer.indentIn()
  for (callFrame in stackTrace) {
    printer.printIndent()
    val functionName = if (callFrame.functionName().isNullOrEmpty()) "(anonymous function)" else callFrame.functionName()!!
    consoleView.print(functionName, contentType)
    consoleView.print("\t", contentType)
    // The raw functionName is passed here, not the substituted name.
    printer.printFileLink(callFrame.scriptId(), callFrame.url(), callFrame.lineNumber - 1, callFrame.columnNumber, callFrame.functionName())
    printer.newLine()
  }
  printer.indentOut()
}
