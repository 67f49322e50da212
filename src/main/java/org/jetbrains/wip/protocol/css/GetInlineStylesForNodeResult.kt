/*
 * Result holding an inline style and an attributes style, either of which may be null.
 */
package org.jetbrains.wip.protocol.css

interface GetInlineStylesForNodeResult {
  val inlineStyle: CSSStyleValue?
  val attributesStyle: CSSStyleValue?
}
