package org.jetbrains.wip.protocol.css

/**
 * A pseudo class that can be forced on a DOM element.
 */
enum class ForcedPseudoClasses(private val protocolValue: String) {
  ACTIVE("active"),
  FOCUS("focus"),
  HOVER("hover"),
  VISITED("visited");

  /**
   * String templates produce "hover", not "HOVER"; name still returns the constant.
   */
  override fun toString() = protocolValue
}
