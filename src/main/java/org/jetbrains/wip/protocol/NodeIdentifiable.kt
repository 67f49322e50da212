/*
 * Gives protocol types a shared integer nodeId property.
 */
package org.jetbrains.wip.protocol

interface NodeIdentifiable {
  val nodeId: Int
}
