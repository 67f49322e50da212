// Stand-in for the host IDE's Disposable, Disposer, Key, user data, projects, services, actions and
// application paths: plain versions that let the plug-in's code run outside the IDE.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}
