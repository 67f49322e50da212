/*
 * Builds the outgoing highlight-settings message. Every constructor argument is written from the
 * init block, in a fixed order, so the JSON content is complete when construction ends and nothing
 * else has to be called.
 */
package org.jetbrains.wip.protocol.dom

import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.writeBoolean
import org.jetbrains.jsonProtocol.writeString

class HighlightConfig(showInfo: Boolean = false, showRulers: Boolean = false, showExtensionLines: Boolean = false,
                      displayAsMaterial: Boolean = false, contentColor: RGBA? = null, paddingColor: RGBA? = null,
                      borderColor: RGBA? = null, marginColor: RGBA? = null, eventTargetColor: RGBA? = null,
                      shapeColor: RGBA? = null, shapeMarginColor: RGBA? = null, selectorList: CharSequence? = null) : OutMessage() {
    init {
        // Each flag passes false as its third argument, the same value as its constructor default.
        writeBoolean("showInfo", showInfo, false)
        writeBoolean("showRulers", showRulers, false)
        writeBoolean("showExtensionLines", showExtensionLines, false)
        writeBoolean("displayAsMaterial", displayAsMaterial, false)

        // Colors are nested RGBA messages; a null, which is the default, is handed to writeMessage
        // unchanged.
        writeMessage("contentColor", contentColor)
        writeMessage("paddingColor", paddingColor)
        writeMessage("borderColor", borderColor)
        writeMessage("marginColor", marginColor)
        writeMessage("eventTargetColor", eventTargetColor)
        writeMessage("shapeColor", shapeColor)
        writeMessage("shapeMarginColor", shapeMarginColor)

        writeString("selectorList", selectorList, null)
    }
}
