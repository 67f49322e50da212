/*
 * Custom preview data, where only the config object id may be null.
 */
package org.jetbrains.wip.protocol.runtime

interface CustomPreviewValue {
  fun header(): String

  val hasBody: Boolean

  fun formatterObjectId(): String

  val configObjectId: String?
}
