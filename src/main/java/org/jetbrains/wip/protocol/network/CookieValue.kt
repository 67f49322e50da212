package org.jetbrains.wip.protocol.network

/**
 * Cookie object
 */

interface CookieValue {
  /**
   * Cookie name.
   */
  fun name(): String

  /**
   * Cookie value.
   */
  fun value(): String

  /**
   * Cookie domain.
   */
  fun domain(): String

  /**
   * Cookie path.
   */
  fun path(): String

  /**
   * Cookie expiration date as the number of seconds since the UNIX epoch.
   */
  val expires: Double

  /**
   * Cookie size.
   */
  val size: Int

  /**
   * True if cookie is http-only.
   */
  val httpOnly: Boolean

  /**
   * True if cookie is secure.
   */
  val secure: Boolean

  /**
   * True in case of session cookie.
   */
  val session: Boolean
}
