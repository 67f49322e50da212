// Stand-in for the browser-connection plug-in: the open project that serves a URL, and the browser
// of a client (none is known here).
package com.jetbrains.browserConnection

import com.intellij.ide.browsers.WebBrowser
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.Url
import org.jetbrains.io.jsonRpc.Client

object IdeService {
  fun findProject(url: Url) = ProjectManager.openProjects.firstOrNull { url.toExternalForm().startsWith(it.baseUrl) }
}

class BrowserConnectionManager {
  @Suppress("UNUSED_PARAMETER")
  fun getBrowser(client: Client): WebBrowser? = null

  companion object {
    private val instance = BrowserConnectionManager()

    fun getInstance() = instance
  }
}
