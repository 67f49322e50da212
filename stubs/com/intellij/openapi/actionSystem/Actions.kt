// Stand-in for the host IDE's actions: an action event carries its data and its presentation.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

class DataKey<T>(val name: String) {
  companion object {
    fun <T> create(name: String) = DataKey<T>(name)
  }
}

class Presentation {
  var isEnabled = true
}

class AnActionEvent(private val data: Map<DataKey<*>, Any>) {
  val presentation = Presentation()

  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>): T? = data[key] as T?
}

abstract class AnAction(val text: String?, val description: String?, val icon: Icon?) {
  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)
}
