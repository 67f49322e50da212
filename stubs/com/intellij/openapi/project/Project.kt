// Stand-in for the host IDE's project: a name and the URL that its files are served under.
package com.intellij.openapi.project

import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.UserDataHolderBase

class Project(val name: String, val baseUrl: String) : UserDataHolderBase() {
  @Volatile var isDisposed = false

  val disposed = Condition<Any> { isDisposed }
}

object ProjectManager {
  val openProjects = java.util.concurrent.CopyOnWriteArrayList<Project>()
}
