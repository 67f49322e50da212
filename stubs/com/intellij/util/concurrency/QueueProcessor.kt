// Stand-in for the host IDE's QueueProcessor: tasks run one at a time in the order added, on the
// thread that adds them; a task added while another runs waits for it. Nothing runs once the
// death condition holds.
package com.intellij.util.concurrency

import com.intellij.openapi.util.Condition
import com.intellij.util.Consumer
import org.jetbrains.rpc.LOG

class QueueProcessor<T>(private val processor: Consumer<T>, private val deathCondition: Condition<*>) {
  private val queue = ArrayDeque<T>()
  private var running = false

  fun add(task: T) {
    synchronized(queue) {
      queue.addLast(task)
      if (running) return
      running = true
    }
    while (true) {
      val next = synchronized(queue) {
        if (queue.isEmpty() || deathCondition.value(null)) {
          running = false
          return
        }
        queue.removeFirst()
      }
      try {
        processor.consume(next)
      }
      catch (e: Throwable) {
        LOG.error(e)
      }
    }
  }

  fun clear() = synchronized(queue) { queue.clear() }
}
