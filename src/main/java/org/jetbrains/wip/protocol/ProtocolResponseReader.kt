/*
 * Reads inspector protocol messages into typed interfaces through jsonProtocol's readJson.
 * WipCommandProcessor calls readResult with the method it stored for each request id.
 * WipCommandProcessor.on also hands this object to event types as their reader. The per-event
 * functions share one reified helper and differ only in the interface they return.
 */
package org.jetbrains.wip.protocol

import org.jetbrains.io.JsonReaderEx
import org.jetbrains.jsonProtocol.readJson
import org.jetbrains.wip.protocol.console.MessageAddedEventData
import org.jetbrains.wip.protocol.css.*
import org.jetbrains.wip.protocol.debugger.*
import org.jetbrains.wip.protocol.dom.*
import org.jetbrains.wip.protocol.network.*
import org.jetbrains.wip.protocol.page.*
import org.jetbrains.wip.protocol.runtime.*

/**
 * Reads the inspector protocol's events into their interfaces, and a command's result into the type
 * named after its method: Domain.name gives org.jetbrains.wip.protocol.domain.NameResult, none for Unit.
 */
object ProtocolResponseReader {
  fun readResult(method: String, reader: JsonReaderEx?): Any? {
    val type = try {
      // Only the first dot splits the method, and the whole domain is lower-cased. For example,
      // Debugger.getFunctionDetails becomes
      // org.jetbrains.wip.protocol.debugger.GetFunctionDetailsResult, and CSS.getStyle becomes
      // ...css.GetStyleResult.
      Class.forName("org.jetbrains.wip.protocol.${method.substringBefore('.').lowercase()}.${method.substringAfter('.').replaceFirstChar(Char::uppercaseChar)}Result")
    }
    catch (e: ClassNotFoundException) {
      // Any method without a matching class, including an unknown one, resolves to Unit without
      // touching the reader.
      return Unit
    }
    return readJson(type, reader)
  }

  // T::class.java picks the interface from the declared return type, so each public reader needs
  // only one call.
  private inline fun <reified T> read(reader: JsonReaderEx): T = readJson(T::class.java, reader)

  // WipVm uses MessageAddedEventData to build console messages, pairing each one with a network
  // request when it names one.
  fun readConsoleMessageAddedEventData(reader: JsonReaderEx): MessageAddedEventData = read(reader)
  fun readCSSStyleSheetAddedEventData(reader: JsonReaderEx): StyleSheetAddedEventData = read(reader)
  fun readCSSStyleSheetChangedEventData(reader: JsonReaderEx): StyleSheetChangedEventData = read(reader)
  fun readCSSStyleSheetRemovedEventData(reader: JsonReaderEx): StyleSheetRemovedEventData = read(reader)
  fun readDOMInlineStyleInvalidatedEventData(reader: JsonReaderEx): InlineStyleInvalidatedEventData = read(reader)
  fun readDOMInspectNodeRequestedEventData(reader: JsonReaderEx): InspectNodeRequestedEventData = read(reader)
  fun readDOMNodeHighlightRequestedEventData(reader: JsonReaderEx): NodeHighlightRequestedEventData = read(reader)
  fun readDebuggerAsyncOperationCompletedEventData(reader: JsonReaderEx): AsyncOperationCompletedEventData = read(reader)
  fun readDebuggerAsyncOperationStartedEventData(reader: JsonReaderEx): AsyncOperationStartedEventData = read(reader)
  fun readDebuggerBreakpointResolvedEventData(reader: JsonReaderEx): BreakpointResolvedEventData = read(reader)
  // WipVm's handlers pass paused frames and resumes to WipSuspendContextManager.
  fun readDebuggerPausedEventData(reader: JsonReaderEx): PausedEventData = read(reader)
  fun readDebuggerResumedEventData(reader: JsonReaderEx): ResumedEventData = read(reader)
  // WipVm passes ScriptParsedEventData to its script manager.
  fun readDebuggerScriptParsedEventData(reader: JsonReaderEx): ScriptParsedEventData = read(reader)
  fun readNetworkDataReceivedEventData(reader: JsonReaderEx): DataReceivedEventData = read(reader)
  fun readNetworkEventSourceMessageReceivedEventData(reader: JsonReaderEx): EventSourceMessageReceivedEventData = read(reader)
  // WipNetworkManager subscribes to LoadingFailedEventData, RequestWillBeSentEventData and
  // ResponseReceivedEventData.
  fun readNetworkLoadingFailedEventData(reader: JsonReaderEx): LoadingFailedEventData = read(reader)
  fun readNetworkLoadingFinishedEventData(reader: JsonReaderEx): LoadingFinishedEventData = read(reader)
  fun readNetworkRequestServedFromCacheEventData(reader: JsonReaderEx): RequestServedFromCacheEventData = read(reader)
  fun readNetworkRequestWillBeSentEventData(reader: JsonReaderEx): RequestWillBeSentEventData = read(reader)
  fun readNetworkResponseReceivedEventData(reader: JsonReaderEx): ResponseReceivedEventData = read(reader)
  fun readNetworkWebSocketClosedEventData(reader: JsonReaderEx): WebSocketClosedEventData = read(reader)
  fun readNetworkWebSocketCreatedEventData(reader: JsonReaderEx): WebSocketCreatedEventData = read(reader)
  fun readNetworkWebSocketFrameErrorEventData(reader: JsonReaderEx): WebSocketFrameErrorEventData = read(reader)
  fun readNetworkWebSocketFrameReceivedEventData(reader: JsonReaderEx): WebSocketFrameReceivedEventData = read(reader)
  fun readNetworkWebSocketFrameSentEventData(reader: JsonReaderEx): WebSocketFrameSentEventData = read(reader)
  fun readNetworkWebSocketHandshakeResponseReceivedEventData(reader: JsonReaderEx): WebSocketHandshakeResponseReceivedEventData = read(reader)
  fun readNetworkWebSocketWillSendHandshakeRequestEventData(reader: JsonReaderEx): WebSocketWillSendHandshakeRequestEventData = read(reader)
  fun readPageColorPickedEventData(reader: JsonReaderEx): ColorPickedEventData = read(reader)
  fun readPageDomContentEventFiredEventData(reader: JsonReaderEx): DomContentEventFiredEventData = read(reader)
  fun readPageFrameAttachedEventData(reader: JsonReaderEx): FrameAttachedEventData = read(reader)
  fun readPageFrameClearedScheduledNavigationEventData(reader: JsonReaderEx): FrameClearedScheduledNavigationEventData = read(reader)
  fun readPageFrameDetachedEventData(reader: JsonReaderEx): FrameDetachedEventData = read(reader)
  // In WipVm, FrameNavigatedEventData updates currentUrl only for a frame without a parent.
  fun readPageFrameNavigatedEventData(reader: JsonReaderEx): FrameNavigatedEventData = read(reader)
  fun readPageFrameResizedEventData(reader: JsonReaderEx): FrameResizedEventData = read(reader)
  fun readPageFrameScheduledNavigationEventData(reader: JsonReaderEx): FrameScheduledNavigationEventData = read(reader)
  fun readPageFrameStartedLoadingEventData(reader: JsonReaderEx): FrameStartedLoadingEventData = read(reader)
  fun readPageFrameStoppedLoadingEventData(reader: JsonReaderEx): FrameStoppedLoadingEventData = read(reader)
  fun readPageScreencastFrameEventData(reader: JsonReaderEx): ScreencastFrameEventData = read(reader)
  fun readPageScreencastVisibilityChangedEventData(reader: JsonReaderEx): ScreencastVisibilityChangedEventData = read(reader)
  // WipVm registers no handler for the Runtime execution-context events read here.
  fun readRuntimeExecutionContextCreatedEventData(reader: JsonReaderEx): ExecutionContextCreatedEventData = read(reader)
  fun readRuntimeExecutionContextDestroyedEventData(reader: JsonReaderEx): ExecutionContextDestroyedEventData = read(reader)
}
