/*
 * Holds the numeric metadata that accompanies a screencast frame, with every value typed as a
 * Double.
 */
package org.jetbrains.wip.protocol.page

interface ScreencastFrameMetadataValue {
  val offsetTop: Double

  val pageScaleFactor: Double

  val deviceWidth: Double

  val deviceHeight: Double

  val scrollOffsetX: Double

  val scrollOffsetY: Double

  val timestamp: Double
}
