package org.jetbrains.wip.protocol.page

/**
 * Type of the dialog.
 * */
enum class DialogType {
  ALERT,
    CONFIRM,
    PROMPT,
    BEFOREUNLOAD,
    /**
     * Follows the four dialog kinds and is not itself a dialog kind.
     */
    NO_ENUM_CONST,;

}
