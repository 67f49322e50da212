/*
 * A preview entry pairing a non-null value with a nullable key.
 */
package org.jetbrains.wip.protocol.runtime

interface EntryPreviewValue {
  val key: ObjectPreviewValue?

  fun value(): ObjectPreviewValue
}
