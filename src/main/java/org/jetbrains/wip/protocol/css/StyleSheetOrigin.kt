package org.jetbrains.wip.protocol.css

/**
 * Stylesheet type: injected, user-agent, inspector-created or regular stylesheets.
 */
enum class StyleSheetOrigin {
  INJECTED,
  USER_AGENT,
  INSPECTOR,
  REGULAR,

  /**
   * Not one of the four origins the doc comment lists.
   */
  NO_ENUM_CONST
}
