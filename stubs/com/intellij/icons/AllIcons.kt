// Stand-in for the host IDE's icons: none are drawn here.
package com.intellij.icons

import javax.swing.Icon

object AllIcons {
  object Actions {
    val Restart: Icon? = null
  }
}
