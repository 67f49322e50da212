// Stand-in for the host IDE's com.intellij.openapi.util: Disposer tree, keys, user data, conditions.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.IdentityHashMap

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = java.util.Collections.newSetFromMap(IdentityHashMap<Disposable, Boolean>())

  @Synchronized
  fun register(parent: Disposable, child: Disposable) {
    // Here a parent already disposed still takes the child, which is then never disposed; the
    // IDE's Disposer throws instead.
    children.getOrPut(parent) { ArrayList() }.add(child)
  }

  fun dispose(disposable: Disposable) {
    val list = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable) ?: emptyList<Disposable>()
    }
    list.asReversed().forEach { dispose(it) }
    disposable.dispose()
  }
}

class Key<T>(private val name: String) {
  override fun toString() = name

  companion object {
    fun <T> create(name: String) = Key<T>(name)
  }
}

open class UserDataHolderBase {
  private val data = java.util.concurrent.ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>): T? = data[key] as T?

  fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) data.remove(key) else data[key] = value
  }
}

fun interface Condition<T> {
  fun value(t: T?): Boolean
}
