package org.jetbrains.wip.protocol.network

/**
 * WebSocket message data.
 */

interface WebSocketFrameValue  {
  /**
   * WebSocket frame opcode.
   */
  fun getOpcode(): Double

  /**
   * WebSocket frame mask.
   */
  fun getMask(): Boolean

  /**
   * WebSocket frame payload data.
   */
  fun payloadData(): String
}
