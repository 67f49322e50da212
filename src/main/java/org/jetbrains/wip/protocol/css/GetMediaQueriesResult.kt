/*
 * Result holding the media entries as a non-null list.
 */
package org.jetbrains.wip.protocol.css

interface GetMediaQueriesResult {
  fun medias(): List<CSSMediaValue>
}
