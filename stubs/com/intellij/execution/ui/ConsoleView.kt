// Stand-in for the host IDE's console view: prints the text it is given to standard output and
// keeps it until cleared.
package com.intellij.execution.ui

import com.intellij.openapi.util.Key

class ConsoleViewContentType(val name: String) {
  companion object {
    val NORMAL_OUTPUT = ConsoleViewContentType("NORMAL_OUTPUT")
    val ERROR_OUTPUT = ConsoleViewContentType("ERROR_OUTPUT")
    val SYSTEM_OUTPUT = ConsoleViewContentType("SYSTEM_OUTPUT")

    fun getConsoleViewType(key: Key<*>) = ConsoleViewContentType(key.toString())
  }
}

open class ConsoleView {
  val text = StringBuffer()

  open fun print(s: String, contentType: ConsoleViewContentType) {
    text.append(s)
    kotlin.io.print(s)
  }

  open fun clear() = text.setLength(0)
}
