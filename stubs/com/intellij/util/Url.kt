// Stand-in for the host IDE's URL classes: a scheme, the rest, and the parameters (?query#fragment).
package com.intellij.util

import java.net.URLDecoder

interface Url {
  val scheme: String?

  fun trimParameters(): Url

  fun toExternalForm(): String

  fun toDecodedForm(): String
}

class UrlImpl(override val scheme: String?, private val path: String, private val parameters: String?) : Url {
  constructor(path: String) : this(null, path, null)

  override fun trimParameters(): Url = if (parameters == null) this else UrlImpl(scheme, path, null)

  override fun toExternalForm() = (if (scheme == null) "" else "$scheme:") + path + (parameters ?: "")

  /**
   * URLDecoder does form decoding, so a '+' also becomes a space, while the IDE's URLs decode only
   * percent escapes.
   */
  override fun toDecodedForm(): String = URLDecoder.decode(toExternalForm(), Charsets.UTF_8)

  override fun toString() = toExternalForm()
}

object Urls {
  private val pattern = Regex("([a-zA-Z][a-zA-Z0-9+.-]*):([^?#]*)(.*)")

  fun parseEncoded(url: String): Url? {
    val match = pattern.matchEntire(url) ?: return null
    val (scheme, path, parameters) = match.destructured
    return UrlImpl(scheme, path, parameters.ifEmpty { null })
  }

  fun newFromEncoded(url: String): Url = parseEncoded(url) ?: UrlImpl(url)

  fun newUri(scheme: String, path: String): Url = UrlImpl(scheme, "//$path", null)
}

fun interface Consumer<T> {
  fun consume(t: T)
}
