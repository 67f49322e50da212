package org.jetbrains.wip.protocol.dom

import org.jetbrains.jsonProtocol.OutMessage
import org.jetbrains.jsonProtocol.writeDouble

/**
 * A color: red, green and blue from 0 to 255, alpha from 0 to 1 (1 when left out).
 */
class RGBA(r: Int, g: Int, b: Int, a: Double? = null) : OutMessage() {
  init {
    writeInt("r", r)
    writeInt("g", g)
    writeInt("b", b)
    if (a != null) writeDouble("a", a)
  }
}

interface RGBAValue
