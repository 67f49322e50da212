// Stand-in for the host IDE's browser settings: one Chrome.
package com.intellij.ide.browsers

enum class BrowserFamily { CHROME }

class WebBrowser(val name: String, val family: BrowserFamily)

class WebBrowserManager {
  /**
   * Fixed to one Chrome, unlike the IDE's configurable browser list.
   */
  private val browsers = listOf(WebBrowser("Chrome", BrowserFamily.CHROME))

  fun getFirstBrowser(family: BrowserFamily): WebBrowser? = browsers.firstOrNull { it.family == family }

  companion object {
    private val instance = WebBrowserManager()

    fun getInstance() = instance
  }
}
