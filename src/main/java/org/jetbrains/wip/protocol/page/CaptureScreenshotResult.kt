package org.jetbrains.wip.protocol.page

/**
 * Base64-encoded image data.
 * */
interface CaptureScreenshotResult {
  /**
   * Image bytes as Base64 text; decode before writing them out.
   */
  fun data(): String
}
