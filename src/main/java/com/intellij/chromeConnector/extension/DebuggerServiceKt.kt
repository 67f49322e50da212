@file:JvmName("DebuggerServiceKt")

package com.intellij.chromeConnector.extension

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.execution.ExecutionException
import com.intellij.ide.impl.ProjectUtil
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.util.Key
import com.intellij.ui.AppUIUtil
import com.intellij.util.Urls
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.browserConnection.BrowserConnectionManager
import com.jetbrains.browserConnection.IdeService
import com.jetbrains.javascript.debugger.DebuggableFileFinderImpl
import com.jetbrains.javascript.debugger.JsFileUtil
import gnu.trove.TIntObjectHashMap
import org.jetbrains.io.jsonRpc.Client
import org.jetbrains.rpc.LOG

/**
 * Per-client map from tab id to its VM, filled by registerConnection.
 */
internal val CONNECTION_KEY = Key.create<TIntObjectHashMap<JbWipVm>>("wsConnection")

fun getDebuggerService(): DebuggerService = ServiceManager.getService(DebuggerService::class.java)

internal fun inspect(client: Client, pageUrl: String, tabId: Int) {
  // Nothing happens if no open project matches the page URL.
  val url = Urls.newFromEncoded(pageUrl)
  IdeService.findProject(url)?.let { project ->
    AppUIUtil.invokeOnEdt(object : Runnable {
      override fun run() {
        try {
          val debuggerManager = XDebuggerManager.getInstance(project)
          // The tab title comes from the decoded URL with its parameters trimmed.
          debuggerManager.startSessionAndShowTab(JsFileUtil.trimTitle(url.trimParameters()
                                                   .toDecodedForm()), JavascriptDebugConfigurationType.getTypeInstance().icon, null,
                                                 false, object : XDebugProcessStarter() {
            override fun start(session: XDebugSession): XDebugProcess {
              // The first Chrome browser is used when the client has no browser of its own.
              val browser = BrowserConnectionManager.getInstance()
                              .getBrowser(client) ?: WebBrowserManager.getInstance()
                              .getFirstBrowser(BrowserFamily.CHROME)

              val chromeConnection = ExtBackedChromeConnection(browser)
              val debuggerProcess = ChromeDebugProcess(session,
                                                    RemoteDebuggingFileFinder(parent = DebuggableFileFinderImpl(project, url)),
                                                    chromeConnection,
                                                    null)
              (chromeConnection).connect(client, tabId, url, false)
              return debuggerProcess
            }
          })

          ProjectUtil.focusProjectWindow(project, true)
        }
        catch (e: ExecutionException) {
          // A failed session start is logged and the project window is not focused.
          LOG.error(e)
        }
      }
    }, project.disposed)
  }
}
