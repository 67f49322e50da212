/*
 * Sets up debugging of one tab. connect builds a JbWipVm that writes through a RemoteDebugger,
 * ties the VM's disposal to this connection and registers it with the debugger service. It then
 * enables the Debugger, Console, Network and Page domains, and reloads the page only when asked.
 */
package com.intellij.chromeConnector.extension

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.util.Disposer
import com.intellij.util.Url
import org.jetbrains.debugger.VmConnection
import org.jetbrains.io.jsonRpc.Client
import org.jetbrains.wip.protocol.WipRequest

/**
 * The connection to one tab through the browser extension.
 */
class ExtBackedChromeConnection(val browser: WebBrowser?) : VmConnection<JbWipVm>() {
  fun connect(client: Client, tabId: Int, url: Url, reloadPage: Boolean) {
    val vm = JbWipVm(this, debugEventListener, RemoteDebugger(client, tabId))
    Disposer.register(this, vm)
    getDebuggerService().registerConnection(client, tabId, vm)
    vm.currentUrl = url
    this.vm = vm
    // When the extension's client goes away, the VM is told first and then the connection closes.
    client.addDisconnectListener {
      vm.clientDisconnected()
      close()
    }
    for (domain in arrayOf("Debugger", "Console", "Network", "Page")) {
      vm.commandProcessor.send(WipRequest<Unit>("$domain.enable"))
    }
    if (reloadPage) {
      ChromeDebugProcess.reloadPage(vm.commandProcessor)
    }
  }

  fun externallyDetached() = close()
}
