/*
 * Result holding a stylesheet's text as a non-null string.
 */
package org.jetbrains.wip.protocol.css

interface GetStyleSheetTextResult {
  fun text(): String
}
