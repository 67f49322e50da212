package org.jetbrains.wip.protocol.css

/**
 * Its single member is non-null, so every result yields a stylesheet id.
 */
interface CreateStyleSheetResult {
  /**
   * Identifier of the created stylesheet.
   */
  fun styleSheetId(): String
}
