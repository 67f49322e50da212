/*
 * Lists the inspect modes; each one prints as the string the protocol expects.
 */
package org.jetbrains.wip.protocol.dom

enum class InspectMode(private val protocolValue: String) {
  SEARCH_FOR_NODE("searchForNode"),
  SEARCH_FOR_UA_SHADOW_DOM("searchForUAShadowDOM"),
  SHOW_LAYOUT_EDITOR("showLayoutEditor"),
  NONE("none");

  override fun toString() = protocolValue
}
