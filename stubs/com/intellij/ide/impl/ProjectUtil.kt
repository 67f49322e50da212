// Stand-in for the host IDE's ProjectUtil: there is no window to focus.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

object ProjectUtil {
  @Suppress("UNUSED_PARAMETER")
  fun focusProjectWindow(project: Project, stealFocusIfAppInactive: Boolean) {}
}
