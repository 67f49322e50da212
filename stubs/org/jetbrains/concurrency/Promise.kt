// Stand-in for the debugger framework's promises: a result or an error, set once; handlers added
// before or after it is set run once it is.
package org.jetbrains.concurrency

import org.jetbrains.rpc.LOG

interface Promise<T> {
  fun done(handler: (T) -> Unit): Promise<T>

  fun rejected(handler: (Throwable) -> Unit): Promise<T>

  fun processed(handler: (T?) -> Unit): Promise<T>

  fun <R> then(handler: (T) -> R?): Promise<R>
}

open class AsyncPromise<T> : Promise<T> {
  private var state = 0
  private var result: Any? = null
  private val handlers = ArrayList<() -> Unit>()

  val isPending: Boolean
    get() = synchronized(this) { state == 0 }

  fun setResult(value: T?) = complete(1, value)

  fun setError(error: Throwable) = complete(2, error)

  /**
   * In this stub a message becomes an IllegalStateException, unlike the framework's promises,
   * which wrap it in their own MessageError.
   */
  fun setError(message: String) = setError(IllegalStateException(message))

  private fun complete(newState: Int, value: Any?): Boolean {
    val toRun = synchronized(this) {
      if (state != 0) return false
      state = newState
      result = value
      ArrayList(handlers).also { handlers.clear() }
    }
    toRun.forEach(::run)
    return true
  }

  private fun run(handler: () -> Unit) {
    try {
      handler()
    }
    catch (e: Throwable) {
      LOG.error(e)
    }
  }

  private fun whenSet(handler: () -> Unit): Promise<T> {
    synchronized(this) {
      if (state == 0) {
        handlers.add(handler)
        return this
      }
    }
    run(handler)
    return this
  }

  @Suppress("UNCHECKED_CAST")
  override fun done(handler: (T) -> Unit) = whenSet { if (state == 1) handler(result as T) }

  override fun rejected(handler: (Throwable) -> Unit) = whenSet { if (state == 2) handler(result as Throwable) }

  @Suppress("UNCHECKED_CAST")
  override fun processed(handler: (T?) -> Unit) = whenSet { handler(if (state == 1) result as T else null) }

  @Suppress("UNCHECKED_CAST")
  override fun <R> then(handler: (T) -> R?): Promise<R> {
    val promise = AsyncPromise<R>()
    whenSet {
      if (state == 1) {
        try {
          promise.setResult(handler(result as T))
        }
        catch (e: Throwable) {
          promise.setError(e)
        }
      }
      else {
        promise.setError(result as Throwable)
      }
    }
    return promise
  }
}

fun <T> resolvedPromise(value: T?): Promise<T> = AsyncPromise<T>().apply { setResult(value) }
