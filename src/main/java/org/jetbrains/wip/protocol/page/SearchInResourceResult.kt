/*
 * Search result holding a list of match values from the debugger package.
 */
package org.jetbrains.wip.protocol.page

import org.jetbrains.wip.protocol.debugger.SearchMatchValue

interface SearchInResourceResult {
  fun result(): List<SearchMatchValue>
}
