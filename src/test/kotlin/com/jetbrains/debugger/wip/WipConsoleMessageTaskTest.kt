/*
 * Checks how Console.messageAdded events are printed into the session console. After inspect, each
 * test fires one message through ExtensionHost and compares only the text that message added.
 * Helpers build the JSON for string arguments, stack frames and network requests, and the expected
 * lines can be traced from the line and column numbers they pass in.
 */
package com.jetbrains.debugger.wip

import com.intellij.chromeConnector.ExtensionHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class WipConsoleMessageTaskTest {
  private val host = ExtensionHost()
  private val main = "http://localhost:63342/app/main.js"
  private val missing = "http://localhost:63342/app/missing.js"

  @Before
  fun setUp() = host.inspect()

  @After
  fun tearDown() = host.close()

  private fun print(message: String): String {
    val before = host.console.length
    host.event("Console.messageAdded", "{\"message\": {$message}}")
    // minOf guards against the console getting shorter, as after a clear, where substring from the
    // old length would throw.
    return host.console.substring(minOf(before, host.console.length))
  }

  private fun string(value: String) = "{\"type\": \"string\", \"value\": \"$value\"}"

  /**
   * Every frame is in script 30, main.js, at column 7; only the function name and line vary.
   */
  private fun frame(function: String, line: Int) = "{\"functionName\": \"$function\", \"scriptId\": \"30\", \"url\": \"$main\", \"lineNumber\": $line, \"columnNumber\": 7}"

  /**
   * Fires Network.requestWillBeSent for the missing.js URL, so a later network message can find
   * the request by its id.
   */
  private fun request(id: String, initiator: String) = host.event("Network.requestWillBeSent",
    "{\"requestId\": \"$id\", \"request\": {\"url\": \"$missing\", \"method\": \"GET\"}, \"initiator\": $initiator}")

  @Test
  fun messagesArePrinted() {
    assertEquals("hi Object $main:9:3\n", print("\"source\": \"console-api\", \"level\": \"log\", \"type\": \"log\", \"text\": \"hi\", \"url\": \"$main\", \"line\": 10, \"column\": 3, " +
                                                "\"parameters\": [${string("hi")}, {\"type\": \"object\", \"objectId\": \"{\\\"id\\\":1}\", \"description\": \"Object\"}]"))
    assertEquals("Uncaught TypeError: x $main:4:7\n  f\t$main:4:7\n  (anonymous function)\t$main:8:7\n",
                 print("\"source\": \"javascript\", \"level\": \"error\", \"text\": \"Uncaught TypeError: x\", \"stackTrace\": [${frame("f", 5)}, ${frame("", 9)}]"))
  }

  @Test
  fun messageTypes() {
    // A startGroup label is printed indented, and the following message is indented by two spaces
    // as well.
    assertEquals("  G\n", print("\"source\": \"console-api\", \"level\": \"log\", \"type\": \"startGroup\", \"text\": \"G\", \"parameters\": [${string("G")}]"))
    assertEquals("  inside\n", print("\"source\": \"console-api\", \"level\": \"log\", \"text\": \"inside\""))
    print("\"source\": \"console-api\", \"level\": \"log\", \"type\": \"endGroup\", \"text\": \"\"")
    // After endGroup the indent is gone; an assert with empty text prints "Assertion failed: "
    // followed by its first parameter.
    assertEquals("Assertion failed: a == b\n", print("\"source\": \"console-api\", \"level\": \"error\", \"type\": \"assert\", \"text\": \"\", \"parameters\": [${string("a == b")}]"))
    // A dir message adds nothing to the console.
    assertEquals("", print("\"source\": \"console-api\", \"level\": \"log\", \"type\": \"dir\", \"text\": \"\", \"parameters\": [${string("x")}]"))
    print("\"source\": \"console-api\", \"level\": \"log\", \"type\": \"clear\", \"text\": \"\"")
    // A clear wipes all earlier output and leaves only this notice.
    assertEquals("Console was cleared\n", host.console)
  }

  @Test
  fun networkMessages() {
    request("1", "{\"type\": \"parser\", \"url\": \"http://localhost:63342/app/index.html\", \"lineNumber\": 4}")
    host.event("Network.responseReceived", "{\"requestId\": \"1\", \"response\": {\"url\": \"$missing\", \"status\": 404, \"statusText\": \"Not Found\"}}")
    assertEquals("GET $missing 404 (Not Found) http://localhost:63342/app/index.html:4:-1\n",
                 print("\"source\": \"network\", \"level\": \"error\", \"text\": \"Failed to load resource\", \"url\": \"$missing\", \"networkRequestId\": \"1\""))

    request("2", "{\"type\": \"script\", \"stackTrace\": [${frame("load", 3)}]}")
    host.event("Network.loadingFailed", "{\"requestId\": \"2\", \"errorText\": \"net::ERR_CONNECTION_REFUSED\", \"type\": \"Script\"}")
    assertEquals("GET $missing net::ERR_CONNECTION_REFUSED $main:2:7\n  load\t$main:2:7\n",
                 print("\"source\": \"network\", \"level\": \"error\", \"text\": \"Failed to load resource\", \"url\": \"$missing\", \"networkRequestId\": \"2\""))

    // Request 9 was never seen, so the message falls back to its own url, with -1 for both line
    // and column.
    assertEquals("XHR finished $missing:-1:-1\n", print("\"source\": \"network\", \"level\": \"log\", \"text\": \"XHR finished\", \"url\": \"$missing\", \"networkRequestId\": \"9\""))
  }
}
