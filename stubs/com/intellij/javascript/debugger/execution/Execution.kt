// Stand-in for the JavaScript-debugger plug-in's run configuration type and remote file finder.
package com.intellij.javascript.debugger.execution

import com.jetbrains.javascript.debugger.DebuggableFileFinder
import javax.swing.Icon

class JavascriptDebugConfigurationType {
  val icon: Icon? = null

  companion object {
    private val instance = JavascriptDebugConfigurationType()

    fun getTypeInstance() = instance
  }
}

class RemoteDebuggingFileFinder(val parent: DebuggableFileFinder? = null) : DebuggableFileFinder
