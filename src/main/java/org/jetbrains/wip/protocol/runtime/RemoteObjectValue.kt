package org.jetbrains.wip.protocol.runtime

interface RemoteObjectValue {
  fun type(): Type

  /**
   * Remote object value for primitives; null for objects.
   */
  fun value(): Any?

  val description: String?

  /**
   * Set only for objects, which are then inspected through it.
   */
  val objectId: String?

  enum class Type { OBJECT, FUNCTION, UNDEFINED, STRING, NUMBER, BOOLEAN, SYMBOL, NO_ENUM_CONST }
}

interface ObjectPreviewValue
