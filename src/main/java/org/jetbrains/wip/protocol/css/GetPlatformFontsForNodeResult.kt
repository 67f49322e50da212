/*
 * Result holding the platform font usage entries as a non-null list.
 */
package org.jetbrains.wip.protocol.css

interface GetPlatformFontsForNodeResult {
  fun fonts(): List<PlatformFontUsageValue>
}
