/*
 * Read-only view of a CSS rule: its selector list, origin and style block, plus an optional sheet
 * id and media list.
 */
package org.jetbrains.wip.protocol.css

interface CSSRuleValue {
  val styleSheetId: String?
  fun selectorList(): SelectorListValue
  fun origin(): StyleSheetOrigin
  fun style(): CSSStyleValue
  val media: List<CSSMediaValue>?
}
