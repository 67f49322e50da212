package com.intellij.chromeConnector.extension

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.ui.AppUIUtil
import com.intellij.xdebugger.XDebugSession
import org.jetbrains.wip.WipVm

/**
 * Reloads the debugged page. The action is enabled only while a debug session is in context. It
 * saves all documents first, so the reload sees current files.
 */
class ReloadPageAction : AnAction("Reload Page", null, AllIcons.Actions.Restart) {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.getData(XDebugSession.DATA_KEY) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val session = e.getData(XDebugSession.DATA_KEY)
    // Silently does nothing when the session's process is not a ChromeDebugProcess.
    val process = session?.debugProcess as? ChromeDebugProcess ?: return
    AppUIUtil.invokeOnEdt(Runnable {
      val vm = process.vm
      // Only a WipVm exposes the command processor that reloadPage needs.
      if (vm is WipVm) {
        FileDocumentManager.getInstance().saveAllDocuments()
        ChromeDebugProcess.reloadPage(vm.commandProcessor)
      }
    })
  }
}
