// Stand-in for the host IDE's PathManager: the pre-installed plugins live in stubs/plugins, or where
// the system property idea.preinstalled.plugins.path says.
package com.intellij.openapi.application

object PathManager {
  fun getPreInstalledPluginsPath(): String = System.getProperty("idea.preinstalled.plugins.path", "stubs/plugins")
}
