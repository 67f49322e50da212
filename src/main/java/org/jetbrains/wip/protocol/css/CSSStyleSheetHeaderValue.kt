/*
 * Read-only description of one stylesheet: its id, frame, source and source map URLs, origin,
 * title, owner node, flags, and the start line and column, both held as Double.
 */
package org.jetbrains.wip.protocol.css

interface CSSStyleSheetHeaderValue {
  fun styleSheetId(): String
  fun frameId(): String
  fun sourceURL(): String
  val sourceMapURL: String?
  fun origin(): StyleSheetOrigin
  fun title(): String
  val ownerNode: Int
  val disabled: Boolean
  val hasSourceURL: Boolean
  val isInline: Boolean
  val startLine: Double
  val startColumn: Double
}
