/*
 * Stands in for both the browser extension and the IDE's JSON-RPC server in tests, with one open
 * project and one client. invoke parses the method name from a JSON array and hands the rest of
 * the reader to the debugger service; inspect, event and result wrap arrays for tab 7. Each
 * message the service sends to the client is recorded in sent. session, vm and console read the
 * project's latest debug session on each access, so they fail before inspect has created one.
 */
package com.intellij.chromeConnector

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.chromeConnector.extension.getDebuggerService
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.xdebugger.XDebuggerManager
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.jsonRpc.Client
import org.jetbrains.wip.WipVm
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * Plays the extension and the IDE's JSON-RPC server for tests: one open project, one client.
 */
class ExtensionHost(projectUrl: String = "http://localhost:63342/app/") {
  /**
   * Added to the global open-project list at construction; close removes it, or it would remain
   * visible to later tests.
   */
  val project = Project("app", projectUrl).also { ProjectManager.openProjects.add(it) }
  val sent = ArrayList<String>()
  /**
   * Records each outgoing message as a string in order, so sent.last() is the most recent request
   * to the tab.
   */
  val client = object : Client() {
    override fun send(message: CharSequence) {
      sent.add(message.toString())
    }
  }

  val session
    get() = XDebuggerManager.getInstance(project).debugSessions.last()

  val vm
    get() = (session.debugProcess as ChromeDebugProcess).vm as WipVm

  val console
    get() = session.consoleView.text.toString()

  fun invoke(message: String) {
    val reader = JsonReaderEx(message)
    reader.beginArray()
    // The reader is left just after the method name, so the service reads the remaining arguments,
    // such as the tab id and params, from it.
    getDebuggerService().invoke(reader.nextString(), client, reader, -1, message)
  }

  fun inspect(tabId: Int = 7) = invoke("[\"inspect\", \"http://localhost:63342/app/index.html\", $tabId]")

  fun event(method: String, params: String) = invoke("[\"handleEvent\", 7, \"$method\", $params]")

  fun result(id: Int, result: String) = invoke("[\"handleResult\", 7, $id, $result]")

  /**
   * The id of the last request sent to the tab.
   */
  fun lastId() = Regex("\"id\":(\\d+)").findAll(sent.last()).last().groupValues[1].toInt()

  fun close() {
    ProjectManager.openProjects.remove(project)
  }
}

/**
 * Sends System.err to a buffer while task runs and restores it in finally, even when task throws.
 * It returns everything task wrote, so tests can check log output and warnings.
 */
fun captureErr(task: () -> Unit): String {
  val saved = System.err
  val out = ByteArrayOutputStream()
  // Autoflush is on, so each println reaches the buffer before the output is read.
  System.setErr(PrintStream(out, true))
  try {
    task()
  }
  finally {
    System.setErr(saved)
  }
  return out.toString()
}
