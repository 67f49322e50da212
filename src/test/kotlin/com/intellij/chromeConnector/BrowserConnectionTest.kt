/*
 * Drives the browser-extension connection through ExtensionHost. Each test feeds JSON-RPC arrays
 * such as ["inspect", url, tabId] into the debugger service and checks three things: the strings
 * sent back to the client, the debug session, and the per-tab VM registry. The tests cover
 * attaching to tab 7, routing results, errors and events by tab id, message logging and a page
 * reload. They also cover three ways a session ends: stopping it in the IDE, the tab detaching,
 * and the client disconnecting.
 */
package com.intellij.chromeConnector

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.chromeConnector.extension.JbWipVm
import com.intellij.chromeConnector.extension.ReloadPageAction
import com.intellij.chromeConnector.extension.getDebuggerService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import org.jetbrains.wip.protocol.WipRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class BrowserConnectionTest {
  /**
   * A new host for each test; its project is added to the global open-project list, so tearDown
   * must close it.
   */
  private val host = ExtensionHost()

  @After
  fun tearDown() = host.close()

  @Test
  fun inspectStartsSessionAndEnablesDomains() {
    host.inspect()
    assertTrue(host.session.debugProcess is ChromeDebugProcess)
    // The VM is registered under the pair of tab id and client, which is how later messages for
    // tab 7 find it.
    assertSame(host.vm, getDebuggerService().getVm(7, host.client))
    // Attaching enables four domains in this order, with ids counting from 1, for example
    // ["sendCommand", 7, {"id":1,"method":"Debugger.enable","params":{}}] and then Console with id
    // 2, up to Page with id 4.
    assertEquals(listOf("Debugger", "Console", "Network", "Page").mapIndexed { i, domain -> "[\"sendCommand\", 7, {\"id\":${i + 1},\"method\":\"$domain.enable\",\"params\":{}}]" }, host.sent)
    assertEquals("http://localhost:63342/app/index.html", host.vm.currentUrl.toString())

    // A second inspect, for another URL on tab 8, must leave a single session and register no VM
    // for tab 8.
    host.invoke("[\"inspect\", \"http://elsewhere/index.html\", 8]")
    assertEquals(1, XDebuggerManager.getInstance(host.project).debugSessions.size)
    assertNull(getDebuggerService().getVm(8, host.client))
  }

  @Test
  fun messagesReachTheTabsVm() {
    host.inspect()
    val result = host.vm.commandProcessor.send(WipRequest<Any>("Page.getResourceTree"))
    // Two requests are in flight at once; their ids differ by one, so each can be answered
    // separately below.
    val error = host.vm.commandProcessor.send(WipRequest<Any>("Page.navigate"))
    var settled = ""
    result.done { settled += "result " }
    error.rejected { settled += "error: ${it.message}" }
    // lastId() is the id of Page.navigate, so lastId() - 1 resolves Page.getResourceTree with an
    // empty result, and the error is routed to the second request.
    host.result(host.lastId() - 1, "{}")
    host.invoke("[\"handleError\", 7, ${host.lastId()}, \"Not allowed\"]")
    // Both callbacks ran in the order the replies arrived, and the error text from handleError
    // became the rejection message.
    assertEquals("result error: Not allowed", settled)

    // Tab 9 has no VM. An event for it logs a warning, while a result or a detach for it is
    // dropped without output.
    assertTrue(captureErr { host.invoke("[\"handleEvent\", 9, \"Debugger.resumed\"]") }.contains("WARN"))
    assertEquals("", captureErr { host.invoke("[\"handleResult\", 9, 1, {}]") })
    assertEquals("", captureErr { host.invoke("[\"detached\", 9]") })
    // An unknown method name for a known tab is reported on stderr with the method name.
    assertTrue(captureErr { host.invoke("[\"bogus\", 7]") }.contains("unknown method bogus"))
  }

  @Test
  fun messageLogLeavesOutNetwork() {
    // Turns on the protocol message log; the finally block clears the property so other tests run
    // without logging.
    System.setProperty("js.debugger.wip.log", "true")
    try {
      val log = captureErr {
        host.inspect()
        host.event("Network.loadingFinished", "{\"requestId\": \"1\"}")
        host.event("Debugger.resumed", "{}")
        host.invoke("[\"handleEvent\",7,\"Network.dataReceived\",{}]")
      }
      // Commands and non-network events are logged even when they arrive through different entry
      // points.
      assertTrue(log.contains("Debugger.enable"))
      assertTrue(log.contains("\"Debugger.resumed\""))
      // Network events are left out of the log both through event() and through a raw handleEvent
      // array.
      assertFalse(log.contains("Network.loadingFinished"))
      assertFalse(log.contains("Network.dataReceived"))
    }
    finally {
      System.clearProperty("js.debugger.wip.log")
    }
  }

  @Test
  fun sessionStopDetachesTab() {
    host.inspect()
    val vm = host.vm as JbWipVm
    // Stopping in the IDE sends ["detach", 7] to the extension, marks the VM detached and drops it
    // from the registry.
    host.session.stop()
    assertEquals("[\"detach\", 7]", host.sent.last())
    assertFalse(vm.isAttached())
    assertNull(getDebuggerService().getVm(7, host.client))
  }

  @Test
  fun externalDetachEndsSession() {
    host.inspect()
    val session = host.session
    var error: Throwable? = null
    host.vm.commandProcessor.send(WipRequest<Any>("Page.getResourceTree")).rejected { error = it }
    // A detach that comes from the extension rejects pending commands with "connection closed" and
    // stops the session. It prints "session ended" to the console and unregisters the VM.
    host.invoke("[\"detached\", 7]")
    assertEquals("connection closed", error!!.message)
    assertTrue(session.isStopped)
    assertTrue(session.consoleView.text.contains("session ended"))
    assertNull(getDebuggerService().getVm(7, host.client))
    // Because the tab is already gone, no detach message is sent back to it.
    assertFalse(host.sent.any { it.startsWith("[\"detach\"") })
  }

  @Test
  fun clientGoneEndsSession() {
    host.inspect()
    val session = host.session
    var error: Throwable? = null
    host.vm.commandProcessor.send(WipRequest<Any>("Page.getResourceTree")).rejected { error = it }
    // Losing the client ends the session the same way as a tab detach: pending commands are
    // rejected and the VM is unregistered.
    host.client.disconnected()
    assertEquals("connection closed", error!!.message)
    assertTrue(session.isStopped)
    assertNull(getDebuggerService().getVm(7, host.client))
  }

  @Test
  fun reloadPage() {
    val action = ReloadPageAction()
    // An event with no data carries no debug session, so the action must be disabled.
    val noSession = AnActionEvent(emptyMap())
    action.update(noSession)
    assertFalse(noSession.presentation.isEnabled)

    host.inspect()
    val event = AnActionEvent(mapOf(XDebugSession.DATA_KEY to host.session))
    action.update(event)
    assertTrue(event.presentation.isEnabled)
    // With a session present, performing the action sends a Page.reload command to the tab.
    action.actionPerformed(event)
    assertTrue(host.sent.last().contains("\"method\":\"Page.reload\""))
  }
}
