/*
 * Result holding the background colors as strings; the whole list may be null.
 */
package org.jetbrains.wip.protocol.css

interface GetBackgroundColorsResult {
  val backgroundColors: List<String>?
}
