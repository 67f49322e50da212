/*
 * Adapts the WIP debugger VM to a connection where each outgoing request is logged and then
 * written through remoteDebugger. A shared closed flag stops the task queue and makes isAttached
 * report false. externallyDetached, detach and clientDisconnected each stop the queue first. Their
 * remaining cleanup sits in a finally block, so it still runs if stopping fails.
 */
package com.intellij.chromeConnector.extension

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Condition
import com.intellij.util.Consumer
import com.intellij.util.concurrency.QueueProcessor
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.DebugEventListener
import org.jetbrains.debugger.createDebugLogger
import org.jetbrains.jsonProtocol.Request
import org.jetbrains.wip.WipVm

class JbWipVm(private val connectionMaster: ExtBackedChromeConnection, tabDebugEventListener: DebugEventListener, val remoteDebugger: RemoteDebugger) : WipVm(tabDebugEventListener), Disposable {
  /**
   * Volatile so that a write from a shutdown path is seen by the queue's stop condition and by
   * isAttached.
   */
  @Volatile
  private var closed = false

  // runs each queued task until the VM is closed
  val queueProcessor = QueueProcessor<() -> Unit>(Consumer { it() }, Condition<Boolean> { closed })

  /**
   * The logger may be null, hence the safe calls. It receives each request buffer before the
   * buffer is sent.
   */
  internal val debugMessageQueue = createDebugLogger("js.debugger.wip.log")

  fun externallyDetached() {
    try {
      stopQueueProcessor()
    }
    finally {
      commandProcessor.closed()
      connectionMaster.externallyDetached()
    }
  }

  override fun detach(): Promise<*> {
    try {
      stopQueueProcessor()
    }
    finally {
      val callback = super.detach()
      remoteDebugger.detach()
      return callback
    }
  }

  override fun isAttached() = !closed

  override fun dispose() {
    closed = true
  }

  fun clientDisconnected() {
    try {
      stopQueueProcessor()
    }
    finally {
      commandProcessor.closed()
    }
  }

  private fun stopQueueProcessor() {
    try {
      closed = true
      queueProcessor.clear()
    }
    finally {
      debugMessageQueue?.close()
    }
  }

  override fun write(message: Request<*>): Boolean {
    val content = message.buffer
    debugMessageQueue?.add(content)
    return remoteDebugger.write(content)
  }
}
