/*
 * Getters for a connection's security details; only getMac may return null.
 */
package org.jetbrains.wip.protocol.network

interface SecurityDetailsValue {
  fun protocol(): String

  fun keyExchange(): String

  fun cipher(): String

  fun getMac(): String?

  fun getCertificateId(): Int
}
