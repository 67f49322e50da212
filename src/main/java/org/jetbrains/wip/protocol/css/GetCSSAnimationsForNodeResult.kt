/*
 * Result holding a list of keyframes rules; the whole list may be null.
 */
package org.jetbrains.wip.protocol.css

interface GetCSSAnimationsForNodeResult {
  val cssKeyframesRules: List<CSSKeyframesRuleValue>?
}
