package org.jetbrains.wip.protocol.runtime

interface ExecutionContextDescriptionValue {
  /**
   * Unique id of the execution context.
   */
  val id: Int

  /**
   * Only type is nullable; origin, name and frameId are non-null strings.
   */
  val type: String?

  /**
   * Execution context origin.
   */
  fun origin(): String

  /**
   * Human readable name describing given context.
   */
  fun name(): String

  fun frameId(): String
}
