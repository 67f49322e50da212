// Stand-in for the host IDE's debugger UI: a session with its console, started by the manager,
// which hands it to the starter.
package com.intellij.xdebugger

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

abstract class XDebugProcess(val session: XDebugSession) {
  open fun stop() {}
}

abstract class XDebugProcessStarter {
  abstract fun start(session: XDebugSession): XDebugProcess
}

class XDebugSession(val project: Project, val sessionName: String) {
  val consoleView = ConsoleView()
  lateinit var debugProcess: XDebugProcess
  @Volatile var isStopped = false
    private set

  fun stop() {
    synchronized(this) {
      if (isStopped) return
      isStopped = true
    }
    debugProcess.stop()
    XDebuggerManager.getInstance(project).debugSessions.remove(this)
    consoleView.print("session ended: $sessionName\n", ConsoleViewContentType.SYSTEM_OUTPUT)
  }

  companion object {
    val DATA_KEY = DataKey.create<XDebugSession>("XDebugSessionTab.XDebugSession")
  }
}

class XDebuggerManager(private val project: Project) {
  val debugSessions = CopyOnWriteArrayList<XDebugSession>()

  /**
   * This stub ignores the icon, the content to reuse and the tool-window flag, and it shows no
   * tab, unlike the IDE, which opens a debugger tab.
   */
  @Suppress("UNUSED_PARAMETER")
  fun startSessionAndShowTab(sessionName: String, icon: Icon?, contentToReuse: Any?, showToolWindowOnSuspendOnly: Boolean,
                             processStarter: XDebugProcessStarter): XDebugSession {
    val session = XDebugSession(project, sessionName)
    session.consoleView.print("session started: $sessionName\n", ConsoleViewContentType.SYSTEM_OUTPUT)
    session.debugProcess = processStarter.start(session)
    debugSessions.add(session)
    return session
  }

  companion object {
    private val KEY = com.intellij.openapi.util.Key.create<XDebuggerManager>("XDebuggerManager")

    @Synchronized
    fun getInstance(project: Project) = project.getUserData(KEY) ?: XDebuggerManager(project).also { project.putUserData(KEY, it) }
  }
}
