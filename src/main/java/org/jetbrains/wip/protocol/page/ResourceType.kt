package org.jetbrains.wip.protocol.page

/**
 * Resource type as it was perceived by the rendering engine.
 */
enum class ResourceType {
  DOCUMENT,
  STYLESHEET,
  IMAGE,
  MEDIA,
  FONT,
  SCRIPT,
  TEXT_TRACK,
  XHR,
  FETCH,
  EVENT_SOURCE,
  WEB_SOCKET,
  MANIFEST,
  OTHER,
  NO_ENUM_CONST
}
