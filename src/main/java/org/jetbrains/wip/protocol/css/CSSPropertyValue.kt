/*
 * Read-only view of one CSS property declaration: its name, value, text, status flags and an
 * optional source range.
 */
package org.jetbrains.wip.protocol.css

interface CSSPropertyValue {
  fun name(): String
  fun value(): String
  val important: Boolean
  val implicit: Boolean
  val text: String?
  val parsedOk: Boolean
  val disabled: Boolean
  val range: SourceRangeValue?
}
