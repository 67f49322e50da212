/*
 * Result carrying the inline and attributes styles, the matched rules, the pseudo-element matches
 * and the inherited entries; any of the five may be null.
 */
package org.jetbrains.wip.protocol.css

interface GetMatchedStylesForNodeResult {
  val inlineStyle: CSSStyleValue?

  val attributesStyle: CSSStyleValue?

  val matchedCSSRules: List<RuleMatchValue>?

  val pseudoElements: List<PseudoElementMatchesValue>?

  val inherited: List<InheritedStyleEntryValue>?
}
