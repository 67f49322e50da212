/*
 * Read-only view of a style block: its property list and shorthand entries, plus an optional sheet
 * id, text and source range.
 */
package org.jetbrains.wip.protocol.css

interface CSSStyleValue {
  val styleSheetId: String?
  fun cssProperties(): List<CSSPropertyValue>
  fun shorthandEntries(): List<ShorthandEntryValue>
  val cssText: String?
  val range: SourceRangeValue?
}
