/*
 * Checks the page-debugging backend against events and results fed through ExtensionHost after
 * inspect on tab 7. It covers which parsed scripts are reported and how their URLs resolve against
 * earlier network requests and the navigated page. It also covers how script source, live edit and
 * function-to-script lookup send their commands and use the replies. reported() collects the
 * "script added:" lines from the console in order.
 */
package org.jetbrains.wip

import com.intellij.chromeConnector.ExtensionHost
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.ScriptManagerBaseEx
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.readJson
import org.jetbrains.v8.liveEditProtocol.HotSwapScriptManager
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class InspectorBackendTest {
  private val host = ExtensionHost()

  @Before
  fun setUp() = host.inspect()

  @After
  fun tearDown() = host.close()

  private fun scriptParsed(id: String, url: String) =
    host.event("Debugger.scriptParsed", "{\"scriptId\": \"$id\", \"url\": \"$url\", \"startLine\": 0, \"startColumn\": 0, \"endLine\": 9}")

  /**
   * Returns the URL part of every "script added: " console line, in the order they were printed.
   */
  private fun reported() = Regex("script added: (.*)").findAll(host.console).map { it.groupValues[1] }.toList()

  private fun frame(function: String, line: Int) = "{\"callFrameId\": \"$function\", \"functionName\": \"$function\", \"location\": {\"scriptId\": \"30\", \"lineNumber\": $line, \"columnNumber\": 2}}"

  @Test
  fun scriptsOfThePage() {
    // A request for js/lib.js?v=2 is recorded first; the later relative js/lib.js is then reported
    // as the full URL without the query.
    host.event("Network.requestWillBeSent", "{\"requestId\": \"1\", \"request\": {\"url\": \"http://localhost:63342/app/js/lib.js?v=2\", \"method\": \"GET\"}}")
    scriptParsed("30", "http://localhost:63342/app/main.js")
    scriptParsed("31", "js/lib.js")
    scriptParsed("32", "js/unseen.js")
    scriptParsed("33", "")
    scriptParsed("34", "extensions::json_schema")
    scriptParsed("30", "http://localhost:63342/app/other.js")
    assertEquals(listOf("http://localhost:63342/app/main.js", "http://localhost:63342/app/js/lib.js", "js/unseen.js", "vm://33"), reported())
    // Though not reported, the extensions:: script is still registered and has the NORMAL type.
    assertEquals(Script.Type.NORMAL, host.vm.scriptManager.findScriptById("34")!!.type)

    // Navigating a child frame, which has a parentId, leaves currentUrl unchanged; only the top
    // frame's navigation updates it.
    host.event("Page.frameNavigated", "{\"frame\": {\"id\": \"2\", \"parentId\": \"1\", \"url\": \"http://localhost:63342/app/frame/inner.html\"}}")
    host.event("Page.frameNavigated", "{\"frame\": {\"id\": \"1\", \"url\": \"http://localhost:63342/app/sub/page.html\"}}")
    assertEquals("http://localhost:63342/app/sub/page.html", host.vm.currentUrl.toString())
    host.event("Network.requestWillBeSent", "{\"requestId\": \"2\", \"request\": {\"url\": \"http://localhost:63342/app/sub/a.js\", \"method\": \"GET\"}}")
    scriptParsed("35", "a.js")
    // After the top frame moves to sub/page.html and sub/a.js is requested, a.js is reported as
    // that full URL.
    assertEquals("http://localhost:63342/app/sub/a.js", reported().last())
  }

  @Test
  fun scriptSource() {
    scriptParsed("30", "http://localhost:63342/app/main.js")
    var source: String? = null
    (host.vm.scriptManager as ScriptManagerBaseEx<*>).getSource(host.vm.scriptManager.findScriptById("30")!!).done { source = it }
    // getSource sends Debugger.getScriptSource with the script id; its done callback runs only
    // once the result for lastId arrives.
    assertTrue(host.sent.last().contains("\"method\":\"Debugger.getScriptSource\",\"params\":{\"scriptId\":\"30\"}"))
    host.result(host.lastId(), "{\"scriptSource\": \"var a = 1;\"}")
    assertEquals("var a = 1;", source)
  }

  @Test
  fun liveEditReplacesSuspendedStack() {
    scriptParsed("30", "http://localhost:63342/app/main.js")
    val script = host.vm.scriptManager.findScriptById("30")!!
    host.event("Debugger.paused", "{\"callFrames\": [${frame("old", 3)}]}")
    val hotSwap = host.vm.scriptManager as HotSwapScriptManager
    val changeResult = "{\"callFrames\": [${frame("f", 5)}, ${frame("g", 8)}], \"result\": {\"updated\": true, \"stack_modified\": true}}"

    hotSwap.setSourceOnRemote(script, "var b;", true)
    // The preview edit sends preview:true alongside the new source.
    assertTrue(host.sent.last().contains("\"params\":{\"scriptId\":\"30\",\"scriptSource\":\"var b;\",\"preview\":true}"))
    host.result(host.lastId(), changeResult)
    // A preview leaves the suspended stack as it was, even though the result carries new frames.
    assertEquals(listOf("old"), host.vm.suspendContextManager.context!!.callFrames.map { it.functionName })

    var updated = false
    // A real edit leaves out preview. Its result reports updated and stack_modified, and both are
    // read through the parsed result.
    hotSwap.setSourceOnRemote(script, "var c;", false).done { updated = it.result.updated && it.result.stack_modified }
    assertTrue(host.sent.last().contains("\"scriptSource\":\"var c;\"}"))
    host.result(host.lastId(), changeResult)
    assertTrue(updated)
    val frames = host.vm.suspendContextManager.context!!.callFrames
    // The returned frames replace the stack, keeping their names and lines, and they map back to
    // script 30.
    assertEquals(listOf("f:5", "g:8"), frames.map { "${it.functionName}:${it.line}" })
    assertEquals(script, (host.vm.scriptManager as ScriptManagerBaseEx<*>).getScript(frames[0]))

    host.event("Debugger.resumed", "{}")
    // A Debugger.resumed event clears the suspend context.
    assertNull(host.vm.suspendContextManager.context)
  }

  @Test
  fun scriptOfFunction() {
    scriptParsed("30", "http://localhost:63342/app/main.js")
    // Builds a function value from a remote object whose objectId holds escaped quotes; that id is
    // later sent unchanged as functionId.
    val function = WipValueManager(host.vm).createValue(readJson(RemoteObjectValue::class.java, JsonReaderEx("{\"type\": \"function\", \"objectId\": \"{\\\"id\\\":4}\"}")))
    var script: Script? = null
    (host.vm.scriptManager as ScriptManagerBaseEx<*>).getScript(function as WipFunction).done { script = it }
    assertTrue(host.sent.last().contains("\"method\":\"Debugger.getFunctionDetails\",\"params\":{\"functionId\":\"{\\\"id\\\":4}\"}"))
    // The function's location names script 30, so the lookup resolves to the main.js script parsed
    // at the start.
    host.result(host.lastId(), "{\"details\": {\"location\": {\"scriptId\": \"30\", \"lineNumber\": 1, \"columnNumber\": 0}}}")
    assertNotNull(script)
    assertEquals("http://localhost:63342/app/main.js", script!!.url.toString())
  }
}
