/*
 * Routes JSON-RPC messages from a browser-extension client to per-tab debugger VMs. Each Client
 * keeps a map from tab id to JbWipVm under CONNECTION_KEY; registerConnection fills it, and
 * disposing a VM removes its entry. invoke handles "inspect" by starting a new debug session
 * through inspect. For every other command it reads the tab id and logs the raw message unless it
 * is a Network message. It then marks the VM detached, or queues the event, result or error onto
 * that VM's queue processor.
 */
@file:JvmName("DebuggerServiceKt")

package com.intellij.chromeConnector.extension

import com.google.gson.stream.JsonToken
import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.execution.ExecutionException
import com.intellij.ide.browsers.BrowserFamily
import com.intellij.ide.browsers.WebBrowserManager
import com.intellij.ide.impl.ProjectUtil
import com.intellij.javascript.debugger.execution.JavascriptDebugConfigurationType
import com.intellij.javascript.debugger.execution.RemoteDebuggingFileFinder
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.util.Disposer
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
import org.jetbrains.debugger.MessagingLogger
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.jsonRpc.Client
import org.jetbrains.io.jsonRpc.JsonServiceInvocator
import org.jetbrains.rpc.LOG

class DebuggerService : JsonServiceInvocator {
  fun registerConnection(client: Client, tabId: Int, vm: JbWipVm) {
    // The map is created lazily on the first registration for a client.
    var connections = client.getUserData(CONNECTION_KEY)
    if (connections == null) {
      connections = TIntObjectHashMap<JbWipVm>()
      client.putUserData(CONNECTION_KEY, connections)
    }

    // put has already stored the new VM by the time the duplicate is detected.
    if (connections.put(tabId, vm) != null) {
      throw IllegalStateException("Connection $tabId for client $client is already registered")
    }

    // The removal looks the map up again at disposal time, and does nothing if the client no
    // longer holds one.
    Disposer.register(vm, Disposable { client.getUserData(CONNECTION_KEY)?.remove(tabId) })
  }

  /**
   * Yields null when the client is null, has no map yet, or has no VM for the tab.
   */
  fun getVm(tabId: Int, client: Client?) = client?.getUserData(CONNECTION_KEY)?.get(tabId)

  override fun invoke(command: String, client: Client, reader: JsonReaderEx, messageId: Int, rawMessage: CharSequence) {
    if (command == "inspect") {
      inspect(client, reader.nextString(), reader.nextInt())
      return
    }

    // For every command except "inspect", the first argument is the tab id; "inspect" takes the
    // page URL first, then the tab id.
    val vm = client.getUserData(CONNECTION_KEY)?.get(reader.nextInt())
    if (vm == null) {
      // "detached" and "handleResult" for an unknown tab are dropped silently; other commands also
      // log a warning.
      if (command != "detached" && command != "handleResult") {
        LOG.warn("connection null")
      }
      return
    }

    var logger: MessagingLogger? = vm.debugMessageQueue
    if (logger != null) {
      // Network domain messages are not logged
      var i = 0
      // Checks every start offset from 0 to 100 inclusive, so a match at offset 5 suppresses
      // logging but one starting at offset 101 does not.
      while (i <= 100) {
        if (rawMessage.startsWith("\"Network.", i)) {
          logger = null
          break
        }
        i++
      }
      logger?.add(rawMessage)
    }

    if (command == "detached") {
      vm.externallyDetached()
      return
    }

    val commandProcessor = vm.commandProcessor
    // The remaining arguments are read from reader only when the queued task runs, not during
    // invoke.
    vm.queueProcessor.add {
      when (command) {
        "handleEvent" -> {
          // When the array ends right after the method name, null is passed instead of the reader.
          commandProcessor.eventEmitted(reader.nextString(), if (reader.peek() == JsonToken.END_ARRAY) null else reader)
        }
        "handleResult" -> {
          commandProcessor.commandResultReceived(reader.nextInt(), if (reader.peek() == JsonToken.END_ARRAY) null else reader)
        }
        "handleError" -> commandProcessor.commandErrorReceived(reader.nextInt(), reader.nextString())
        else -> throw IllegalStateException("unknown method $command")
      }
    }
  }
}

internal val CONNECTION_KEY = Key.create<TIntObjectHashMap<JbWipVm>>("wsConnection")

fun getDebuggerService(): DebuggerService = ServiceManager.getService(DebuggerService::class.java)

/**
 * Does nothing if no open project matches the URL; the EDT task is bound to project.disposed.
 */
internal fun inspect(client: Client, pageUrl: String, tabId: Int) {
  val url = Urls.newFromEncoded(pageUrl)
  IdeService.findProject(url)?.let { project ->
    AppUIUtil.invokeOnEdt(object : Runnable {
      override fun run() {
        try {
          val debuggerManager = XDebuggerManager.getInstance(project)
          debuggerManager.startSessionAndShowTab(JsFileUtil.trimTitle(url.trimParameters()
                                                   .toDecodedForm()), JavascriptDebugConfigurationType.getTypeInstance().icon, null,
                                                 false, object : XDebugProcessStarter() {
            override fun start(session: XDebugSession): XDebugProcess {
              // Falls back to the first Chrome-family browser when the client has no known
              // browser.
              val browser = BrowserConnectionManager.getInstance()
                              .getBrowser(client) ?: WebBrowserManager.getInstance()
                              .getFirstBrowser(BrowserFamily.CHROME)

              val chromeConnection = ExtBackedChromeConnection(browser)
              val debuggerProcess = ChromeDebugProcess(session,
                                                    RemoteDebuggingFileFinder(parent = DebuggableFileFinderImpl(project, url)),
                                                    chromeConnection,
                                                    null)
              // The debug process is built around the connection before connect is called on it.
              chromeConnection.connect(client, tabId, url, false)
              return debuggerProcess
            }
          })

          ProjectUtil.focusProjectWindow(project, true)
        }
        catch (e: ExecutionException) {
          LOG.error(e)
        }
      }
    }, project.disposed)
  }
}
