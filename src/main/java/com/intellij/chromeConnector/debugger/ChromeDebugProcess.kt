/*
 * Defines a JavaScript debug process that runs over an extension-backed Chrome connection. A
 * companion helper asks the page to reload by sending Page.reload with no parameters through a WIP
 * command processor.
 */
package com.intellij.chromeConnector.debugger

import com.intellij.chromeConnector.extension.ExtBackedChromeConnection
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.javascript.debugger.JavaScriptDebugProcess
import org.jetbrains.wip.WipCommandProcessor
import org.jetbrains.wip.protocol.WipRequest

class ChromeDebugProcess(session: XDebugSession, fileFinder: RemoteDebuggingFileFinder, connection: ExtBackedChromeConnection, executionResult: Any?)
  : JavaScriptDebugProcess<ExtBackedChromeConnection>(session, fileFinder, connection, executionResult) {
  companion object {
    fun reloadPage(commandProcessor: WipCommandProcessor) = commandProcessor.send(WipRequest<Unit>("Page.reload"))
  }
}
