// Example start of the browser connection: plays the IDE with one open project (its URL is the
// argument) and the JSON-RPC server, which reads the extension's messages, one JSON array a line,
// from standard input and hands each to DebuggerService.invoke. Other lines are host actions:
//   reload                                 runs ReloadPageAction on the current session
//   source SCRIPT_ID                       asks for a script's source and prints it
//   hotswap SCRIPT_ID [preview] SOURCE     hot-swaps a script
// At the end of the input the client is gone.
package example

import com.intellij.chromeConnector.debugger.ChromeDebugProcess
import com.intellij.chromeConnector.extension.ReloadPageAction
import com.intellij.chromeConnector.extension.getDebuggerService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import org.jetbrains.debugger.ScriptManagerBaseEx
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.io.jsonRpc.Client
import org.jetbrains.v8.liveEditProtocol.HotSwapScriptManager

fun main(args: Array<String>) {
  val project = Project("project", args[0])
  ProjectManager.openProjects.add(project)
  val client = object : Client() {
    override fun send(message: CharSequence) = println("to extension: $message")
  }
  for (line in generateSequence(::readLine).map(String::trim).filter(String::isNotEmpty)) {
    if (line.startsWith("[")) {
      val reader = JsonReaderEx(line)
      reader.beginArray()
      getDebuggerService().invoke(reader.nextString(), client, reader, -1, line)
      continue
    }

    val session = XDebuggerManager.getInstance(project).debugSessions.lastOrNull()
    val words = line.split(' ', limit = 4)
    val scriptManager = (session?.debugProcess as? ChromeDebugProcess)?.vm?.scriptManager
    val script = words.getOrNull(1)?.let { scriptManager?.findScriptById(it) }
    when {
      words[0] == "reload" -> {
        val event = AnActionEvent(if (session == null) emptyMap() else mapOf(XDebugSession.DATA_KEY to session))
        val action = ReloadPageAction()
        action.update(event)
        if (event.presentation.isEnabled) action.actionPerformed(event) else println("reload: no debug session")
      }
      script == null -> println("no such script or action: $line")
      words[0] == "source" -> (scriptManager as ScriptManagerBaseEx<*>).getSource(script).done { println("source of ${words[1]}: $it") }
      words[0] == "hotswap" -> {
        val preview = words[2] == "preview"
        val source = if (preview) words.getOrElse(3) { "" } else words.drop(2).joinToString(" ")
        (scriptManager as HotSwapScriptManager).setSourceOnRemote(script, source, preview)
          .done { println("live edit of ${words[1]}: updated ${it.result.updated}, stack modified ${it.result.stack_modified}") }
      }
      else -> println("unknown action: $line")
    }
  }
  client.disconnected()
}
