/*
 * Renders one browser console message into an IDE console. The body is chosen by the message's
 * source and then by its type, and after that come a source link, a line break and sometimes an
 * indented stack trace. For network messages that have request info, the request's initiator can
 * replace the message's location and stack trace before the link is built. Parameters that carry
 * an object id go to the debug process's evaluator so they can be inspected, and other parameters
 * print as plain text.
 */
@file:JvmName("WipConsoleMessageTaskKt")

package com.jetbrains.debugger.wip

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.containers.isNullOrEmpty
import com.jetbrains.javascript.debugger.ConsoleMessage
import com.jetbrains.javascript.debugger.ConsolePrinter
import org.jetbrains.debugger.EvaluateContextBase
import org.jetbrains.wip.RequestInfo
import org.jetbrains.wip.WipValueManager
import org.jetbrains.wip.protocol.console.CallFrameValue
import org.jetbrains.wip.protocol.console.ConsoleMessageValue

class WipConsoleMessageTask(private val message: ConsoleMessageValue, private val request: RequestInfo?) : ConsoleMessage {
  override fun print(consoleView: ConsoleView, printer: ConsolePrinter) {
    var url: String? = message.url
    var line = message.line
    var column = message.column
    var stackTrace = message.stackTrace

    val contentType = if (message.level() == ConsoleMessageValue.Level.ERROR) ConsoleViewContentType.ERROR_OUTPUT else ConsoleViewContentType.NORMAL_OUTPUT
    // The m label lets branches skip the rest of the body printing with return@m while still
    // reaching the link, newline and stack-trace steps below.
    run m@ {
    when (message.source()) {
      ConsoleMessageValue.Source.NETWORK -> {
        if (request == null) {
          printer.append(message.text())
          // With no request, the link is added here with line and column set to -1. The link block
          // further down is skipped for network messages without a request.
          printer.addFileLink(message.url!!, line = -1, column = -1, function = null, print = false)
        }
        else {
          if (request.initiator != null) {
            // The initiator's stack trace replaces the message's. Column is reset to -1 because
            // the initiator supplies only a line, which counts from 0: one is added to count from 1.
            stackTrace = request.initiator!!.stackTrace
            if (!StringUtil.isEmpty(request.initiator!!.url)) {
              url = request.initiator!!.url
              line = request.initiator!!.lineNumber.toInt() + 1
              column = -1
            }
          }

          if (message.level() == ConsoleMessageValue.Level.ERROR) {
            printFailedNetworkRequestMessage(printer)
          }
          else {
            printer.append(message.text())
          }
        }
      }
      else -> {
    // A null type falls through to the assert, parameters or text branch below.
    @Suppress("FoldInitializerAndIfToElvis")
    if (message.type != null) {
    when (message.type) {
      ConsoleMessageValue.Type.START_GROUP, ConsoleMessageValue.Type.START_GROUP_COLLAPSED, ConsoleMessageValue.Type.END_GROUP -> {
        if (message.type == ConsoleMessageValue.Type.END_GROUP) {
          printer.groupEnd()
        }
        else {
          printer.groupStart()
        }

          printParameters(printer, contentType, false)
        return@m
      }
        ConsoleMessageValue.Type.DIR, ConsoleMessageValue.Type.DIRXML -> {
        // A plain return leaves print entirely, so DIR and DIRXML messages produce no link,
        // newline or stack trace.
        return
      }
        ConsoleMessageValue.Type.CLEAR -> {
        printer.clear()
        val consoleViewType = ConsoleViewContentType.getConsoleViewType(ConsolePrinter.CONSOLE_INFO_KEY)
        printer.append("Console was cleared", consoleViewType)
        return@m
      }
        else -> {
      }
    }
  }

          if (message.type == ConsoleMessageValue.Type.ASSERT) {
            printer.append("Assertion failed:", contentType)
            // not first, because this first parameter is assert message
            printParameters(printer, contentType, true)
          }
          else if (!message.parameters.isNullOrEmpty()) {
            printParameters(printer, contentType, false)
          }
          else {
            printer.append(message.text(), contentType)
          }
      }
    }
    }

    // link to the top stack frame if it has a url, otherwise to the message location
    val isFromNetwork = message.source() == ConsoleMessageValue.Source.NETWORK
    if (!isFromNetwork || request != null) {
      val topFrame = stackTrace?.firstOrNull()
      // The top frame wins over the message url, and an "undefined" url counts as absent. The last
      // argument is false for network messages.
      if (topFrame != null && !topFrame.url().isNullOrEmpty() && topFrame.url() != "undefined") {
        printer.addFileLink(topFrame.url(), topFrame.lineNumber - 1, topFrame.columnNumber, topFrame.functionName(), !isFromNetwork)
      }
      else if (!url.isNullOrEmpty() && url != "undefined") {
        printer.addFileLink(url!!, line - 1, column, null, !isFromNetwork)
      }
    }
    printer.newLine()
    // A trace prints only when it is non-empty and the message is from the network, at error
    // level, or of TRACE type.
    if (!ContainerUtil.isEmpty(stackTrace) && (message.source() == ConsoleMessageValue.Source.NETWORK || message.level() == ConsoleMessageValue.Level.ERROR || message.type == ConsoleMessageValue.Type.TRACE)) {
      printStackTrace(consoleView, printer, contentType, stackTrace!!)
    }
  }

  /**
   * Prints, for example, "GET <browser link> 404 (Not Found)", or the failure description in place
   * of the status. It may only be called when request is non-null, which the NETWORK branch
   * ensures.
   */
  private fun printFailedNetworkRequestMessage(printer: ConsolePrinter) {
    printer.appendError(request!!.value.method())
    printer.appendError(" ")
    printer.printBrowserLink(request.value.url())
    printer.appendError(" ")
    if (request.isFailed) {
      printer.appendError(request.failDescription!!)
    }
    else {
      printer.appendError(request.statusCode.toString())
      if (!StringUtil.isEmpty(request.statusText)) {
        printer.appendError(" (")
        printer.appendError(request.statusText!!)
        printer.appendError(")")
      }
    }
  }

  private fun printParameters(printer: ConsolePrinter, contentType: ConsoleViewContentType, _isNotFirst: Boolean) {
    var isNotFirst = _isNotFirst
    if (message.parameters.isNullOrEmpty()) {
      return
    }

    val debugProcess = printer.debugProcess
    // This assumes the VM exists and that its evaluate context uses a WipValueManager; otherwise
    // it throws.
    val valueManager = (debugProcess.vm!!.evaluateContext as EvaluateContextBase<*>).valueManager as WipValueManager
    for (propertyValue in message.parameters!!) {
      if (isNotFirst) {
        printer.append(" ", contentType)
      }
      else {
        isNotFirst = true
      }

      // When there is neither a value nor a description, nothing prints for this parameter, though
      // its separating space has already been appended.
      if (propertyValue.objectId.isNullOrEmpty()) {
        if (propertyValue.value() != null) {
          printer.append(propertyValue.value().toString(), contentType)
        }
        else if (!StringUtil.isEmpty(propertyValue.description)) {
          printer.append(propertyValue.description!!, contentType)
        }
      }
      else {
        debugProcess.globalEvaluator.printAndStoreValueToInspect(valueManager.createValue(propertyValue), null, contentType)
      }
    }
  }
}

internal fun printStackTrace(consoleView: ConsoleView, printer: ConsolePrinter, contentType: ConsoleViewContentType, stackTrace: List<CallFrameValue>) {
  // This needs a non-empty list, because first() throws on an empty one. The caller checks this
  // before calling.
  if ("undefined" == stackTrace.first().url()) {
    return
  }

  printer.indentIn()
  for (callFrame in stackTrace) {
    printer.printIndent()
    // The fallback name is only printed as text; the link still gets the raw, possibly empty,
    // function name.
    val functionName = if (callFrame.functionName().isNullOrEmpty()) "(anonymous function)" else callFrame.functionName()!!
    consoleView.print(functionName, contentType)
    consoleView.print("\t", contentType)
    // The protocol line is shifted down by one before it reaches the link, matching the
    // single-line link step in print.
    printer.printFileLink(callFrame.scriptId(), callFrame.url(), callFrame.lineNumber - 1, callFrame.columnNumber, callFrame.functionName())
    printer.newLine()
  }
  printer.indentOut()
}
