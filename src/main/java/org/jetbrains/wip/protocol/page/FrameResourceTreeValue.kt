package org.jetbrains.wip.protocol.page

import org.jetbrains.jsonProtocol.JsonType

/**
 * Recursive: each child frame is itself a tree node with its own resources.
 */
interface FrameResourceTreeValue {
  fun frame(): FrameValue
  /**
   * May be null rather than empty; check before walking child frames.
   */
  val childFrames: List<FrameResourceTreeValue>?
  fun resources(): List<FrameResourceTreeValue.Resources>

  /**
   * Information about the Resource on the page.
   */
  @JsonType
  interface Resources {
    /**
     * Resource URL.
     */
    fun url(): String

    /**
     * Type of this resource.
     */
    fun type(): ResourceType

    /**
     * Resource mimeType as determined by the browser.
     */
    fun mimeType(): String

    /**
     * True if the resource failed to load.
     */
    val failed: Boolean

    /**
     * True if the resource was canceled during loading.
     */
    val canceled: Boolean
  }
}
