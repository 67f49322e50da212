/*
 * Describes one console message read from a Console.messageAdded event: its origin, severity and
 * text, an optional position, its arguments as remote objects, an optional stack and the id of a
 * related network request.
 */
package org.jetbrains.wip.protocol.console

import org.jetbrains.wip.protocol.runtime.RemoteObjectValue

interface ConsoleMessageValue {
  fun source(): Source

  fun level(): Level

  fun text(): String

  val type: Type?

  val url: String?

  /**
   * Line and column count from 1.
   */
  val line: Int

  val column: Int

  val parameters: List<RemoteObjectValue>?

  val stackTrace: List<CallFrameValue>?

  val networkRequestId: String?

  enum class Source { XML, JAVASCRIPT, NETWORK, CONSOLE_API, STORAGE, APPCACHE, RENDERING, SECURITY, OTHER, DEPRECATION, WORKER, NO_ENUM_CONST }

  enum class Level { LOG, WARNING, ERROR, DEBUG, INFO, NO_ENUM_CONST }

  enum class Type { LOG, DIR, DIRXML, TABLE, TRACE, CLEAR, START_GROUP, START_GROUP_COLLAPSED, END_GROUP, ASSERT, PROFILE, PROFILE_END, NO_ENUM_CONST }
}
