/*
 * Result holding the computed style as a non-null list of property values.
 */
package org.jetbrains.wip.protocol.css

interface GetComputedStyleForNodeResult {
  fun computedStyle(): List<CSSComputedStylePropertyValue>
}
