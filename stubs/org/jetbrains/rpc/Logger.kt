// Stand-in for the debugger framework's logger: messages go to standard error.
package org.jetbrains.rpc

class Logger(private val name: String) {
  fun info(message: String, t: Throwable? = null) = log("INFO", message + (t?.let { ": $it" } ?: ""))

  fun warn(message: String) = log("WARN", message)

  fun error(t: Throwable) = log("ERROR", t.toString())

  private fun log(level: String, message: String) = System.err.println("$level [$name] $message")
}

val LOG = Logger("#org.jetbrains.rpc")
