/*
 * Starts a real Node process with the legacy debug flag on a free port, connects a SocketV8Vm to
 * it and checks behavior end to end: bootstrap, script reporting, suspension, evaluation,
 * exception breaks and version-based features. The listener stores added script URLs in a
 * copy-on-write list and the last suspend context in a volatile field, and the test thread polls
 * both with a ten-second deadline. tearDown closes the VM, kills Node and waits for it, deletes
 * the temp script and clears the properties that some tests set.
 */
package org.jetbrains.v8

import example.SocketV8Vm
import io.netty.buffer.ByteBuf
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.ExceptionCatchMode
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.SuspendContext
import org.jetbrains.debugger.ValueModifier
import org.jetbrains.debugger.values.ValueType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList

class V8VmTest {
  private val scripts = CopyOnWriteArrayList<String>()
  @Volatile private var context: SuspendContext? = null
  private val listener = object : DebugEventListener {
    override fun scriptAdded(script: Script, sourceMapUrl: String?) {
      scripts.add(script.url.toString())
    }

    override fun suspended(context: SuspendContext) {
      this@V8VmTest.context = context
    }
  }
  private val app = File.createTempFile("app", ".js")
  private var node: Process? = null
  private var vm: SocketV8Vm? = null

  @After
  fun tearDown() {
    vm?.close()
    node?.destroyForcibly()?.waitFor()
    app.delete()
    System.clearProperty("nodejs.debugger.use.jb.support")
    System.clearProperty("idea.preinstalled.plugins.path")
  }

  private fun connect(source: String, debugBrk: Boolean = true): SocketV8Vm {
    app.writeText(source)
    // Takes a free port by opening and closing a server socket; Node may not be listening on it
    // yet, hence the retry loop below.
    val port = ServerSocket(0).use { it.localPort }
    // The node.path property overrides the Node binary. --debug-brk stops before the first line,
    // while --debug lets the script run at once; Node's output is discarded.
    node = ProcessBuilder(System.getProperty("node.path", ".node/bin/node"), "${if (debugBrk) "--debug-brk" else "--debug"}=$port", app.path)
      .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    // Retries the connection every 50 ms while Node starts up and rethrows the last IOException
    // once 10 seconds have passed.
    val deadline = System.currentTimeMillis() + 10000
    while (true) {
      try {
        return SocketV8Vm("127.0.0.1", port, listener).also { vm = it }
      }
      catch (e: IOException) {
        if (System.currentTimeMillis() > deadline) throw e
        Thread.sleep(50)
      }
    }
  }

  /**
   * Polls every 10 ms and fails with "timed out" once 10 seconds pass without the condition
   * holding.
   */
  private fun await(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    while (!condition()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline)
      Thread.sleep(10)
    }
  }

  /**
   * Polls until processed has run, then returns the value it received; callers add !! where a
   * value is required.
   */
  private fun <T> Promise<T>.get(): T? {
    var result: T? = null
    var done = false
    processed { result = it; done = true }
    await { done }
    return result
  }

  /**
   * startCommunication resolves started with the VM itself; bootstrapped becomes true later, so it
   * is polled after that.
   */
  private fun start(vm: V8Vm) {
    val started = AsyncPromise<V8Vm>()
    vm.startCommunication(started)
    assertSame(vm, started.get())
    await { vm.bootstrapped }
  }

  private fun topFrame() = (context!!.callFrames[0] as V8CallFrame).let { "${it.line}: ${it.sourceLineText!!.substringAfter("{ ")}" }

  @Test
  fun bootstrapWithDebuggerSupport() {
    val vm = connect("var a = 1;\n")
    // The VM version and embedding host are already known right after connecting, before
    // startCommunication.
    assertEquals("5.5.372.43 node v7.10.1", "${vm.vmVersion} ${vm.embeddingHost}")
    start(vm)
    assertTrue(vm.hasJbDebuggerSupport && vm.isAbleToReportSourceMapUrl)
    // Node's own bootstrap script is reported as well as the app file, whose URL is its file path.
    assertTrue(scripts.contains("bootstrap_node.js"))
    await { scripts.contains(app.path) }
    await { context != null }
    assertEquals("0: var a = 1;", topFrame())
    // Also checks that the embedded support script constant matches the file under stubs.
    assertEquals(File("stubs/plugins/JavaScriptDebugger/sdk/v8/backend/src/org/jetbrains/v8/debuggerSupport.js").readText(), SCRIPT_DEBUGGER_SUPPORT_SOURCE)
  }

  @Test
  fun bootstrapWithoutDebuggerSupport() {
    // Turning support off still lets scripts and the first suspension through, but
    // hasJbDebuggerSupport stays false.
    System.setProperty("nodejs.debugger.use.jb.support", "false")
    val vm = connect("var a = 1;\n")
    start(vm)
    assertFalse(vm.hasJbDebuggerSupport)
    assertTrue(scripts.contains("bootstrap_node.js"))
    await { scripts.contains(app.path) }
    await { context != null }
    assertEquals("0: var a = 1;", topFrame())
  }

  @Test
  fun supportScriptThrows() {
    val plugins = Files.createTempDirectory("plugins").toFile()
    // Builds a plugin tree whose debuggerSupport.js throws, and points the plugin path at it so
    // that installing support fails.
    File(plugins, "JavaScriptDebugger/sdk/v8/backend/src/org/jetbrains/v8").apply { mkdirs() }.resolve("debuggerSupport.js").writeText("throw new Error('no support')")
    System.setProperty("idea.preinstalled.plugins.path", plugins.path)
    val vm = connect("var a = 1;\n")
    start(vm)
    plugins.deleteRecursively()
    var error: Throwable? = null
    // The failure rejects jbDebuggerSupportInstalled with the script's error, yet the app script
    // is still reported afterwards.
    vm.jbDebuggerSupportInstalled.rejected { error = it }
    assertTrue(error!!.message!!.contains("no support"))
    assertFalse(vm.hasJbDebuggerSupport)
    await { scripts.contains(app.path) }
  }

  @Test
  fun noSupportForElectron() {
    val vm = connect("var a = 1;\n")
    // Setting the host to Electron before start skips support, and the install promise is already
    // settled rather than pending.
    vm.embeddingHost = "Electron"
    start(vm)
    assertFalse(vm.hasJbDebuggerSupport)
    assertFalse(vm.jbDebuggerSupportInstalled.isPending)
    await { scripts.contains(app.path) }
  }

  @Test
  fun breakAfterBootstrap() {
    val vm = connect("setTimeout(function () {\n  debugger;\n}, 1500);\n", debugBrk = false)
    start(vm)
    await { context != null }
    assertEquals("1:   debugger;", topFrame())
  }

  @Test
  fun evaluate() {
    val vm = connect("var a = 1;\n")
    start(vm)
    val sum = vm.evaluateContext!!.evaluate("1 + 2").get()!!
    // "1 + 2" gives valueString 3 of type NUMBER and is not marked as thrown.
    assertEquals("3 NUMBER false", "${sum.value.valueString} ${sum.value.type} ${sum.wasThrown}")
    val thrown: EvaluateResult = vm.evaluateContext!!.evaluate("missing").get()!!
    // An unknown name gives the ReferenceError text as the value, with wasThrown true.
    assertEquals("ReferenceError: missing is not defined true", "${thrown.value.valueString} ${thrown.wasThrown}")
    assertEquals(ValueType.BOOLEAN, vm.evaluateContext!!.evaluate("true").get()!!.value.type)
  }

  @Test
  fun breakOnException() {
    val vm = connect("setTimeout(function () {\n  try { throw new Error('caught'); } catch (e) {}\n}, 1500);\n", debugBrk = false)
    start(vm)
    assertNotNull(vm.setBreakOnException(ExceptionCatchMode.ALL).get())
    await { context != null }
    assertEquals(1, context!!.callFrames[0].line)
  }

  @Test
  fun versionFeatures() {
    // A VM whose write returns false has no connection, so only its version checks run.
    val vm = object : V8Vm(listener) {
      override fun write(content: ByteBuf) = false
    }
    val modifier = object : ValueModifier {}
    // With version 3.14 checkValueModifier returns null while regexp breakpoints are allowed; with
    // 3.16.1 the modifier is returned, and with 3.1 regexp breakpoints are refused.
    vm.vmVersion = "3.14"
    assertNull(vm.checkValueModifier(modifier))
    assertTrue(vm.breakpointManager.isRegExpBreakpointSupported())
    vm.vmVersion = "3.16.1"
    assertSame(modifier, vm.checkValueModifier(modifier))
    vm.vmVersion = "3.1"
    assertFalse(vm.breakpointManager.isRegExpBreakpointSupported())
  }
}
