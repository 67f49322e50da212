/*
 * Checks that the protocol model classes read typed events and results from JSON and write
 * commands and parameter objects as JSON. Events are read straight from a JsonReaderEx through
 * each event class's TYPE reader with ProtocolResponseReader, covering present fields, absent
 * optional ones and enum strings the model does not know. The command test goes through an
 * ExtensionHost: inspect() comes before sending, and the result is read only after host.result has
 * answered under the same id. The host is closed however that test ends.
 */
package org.jetbrains.wip.protocol

import com.intellij.chromeConnector.ExtensionHost
import org.jetbrains.io.JsonReaderEx
import org.jetbrains.wip.protocol.css.StyleSheetAddedEventData
import org.jetbrains.wip.protocol.css.StyleSheetOrigin
import org.jetbrains.wip.protocol.dom.HighlightConfig
import org.jetbrains.wip.protocol.dom.InlineStyleInvalidatedEventData
import org.jetbrains.wip.protocol.dom.RGBA
import org.jetbrains.wip.protocol.network.BlockedReason
import org.jetbrains.wip.protocol.network.GetCookies
import org.jetbrains.wip.protocol.network.GetCookiesResult
import org.jetbrains.wip.protocol.network.LoadingFailedEventData
import org.jetbrains.wip.protocol.network.SetExtraHTTPHeaders
import org.jetbrains.wip.protocol.page.FrameNavigatedEventData
import org.jetbrains.wip.protocol.page.ResourceType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ProtocolModelTest {
  @Test
  fun eventsAreRead() {
    val failed = LoadingFailedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx(
      "{\"requestId\": \"7.2\", \"timestamp\": 12.5, \"type\": \"Stylesheet\", \"errorText\": \"net::ERR_BLOCKED\", \"canceled\": true, \"blockedReason\": \"mixed-content\"}"))
    // The expected text shows how enum strings map to constants: "Stylesheet" gives STYLESHEET and
    // "mixed-content" gives MIXED_CONTENT.
    assertEquals("7.2 12.5 STYLESHEET net::ERR_BLOCKED true MIXED_CONTENT",
                 "${failed.requestId()} ${failed.timestamp} ${failed.type()} ${failed.errorText()} ${failed.canceled} ${failed.blockedReason}")
    // An absent optional enum field reads as null, not as a default constant.
    assertNull(LoadingFailedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx("{\"type\": \"TextTrack\"}")).blockedReason)
    // A camel-case name splits at its capital, so "TextTrack" gives TEXT_TRACK.
    assertEquals(ResourceType.TEXT_TRACK, LoadingFailedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx("{\"type\": \"TextTrack\"}")).type())
    // A value outside the enum, "quota", reads as NO_ENUM_CONST instead of failing the read.
    assertEquals(BlockedReason.NO_ENUM_CONST, LoadingFailedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx("{\"blockedReason\": \"quota\"}")).blockedReason)

    val frame = FrameNavigatedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx(
      "{\"frame\": {\"id\": \"1\", \"loaderId\": \"9\", \"url\": \"http://localhost/a.html\", \"mimeType\": \"text/html\"}}")).frame()
    // parentId is absent from the JSON, so it prints as null; loaderId is read but not checked.
    assertEquals("1 null http://localhost/a.html text/html", "${frame.id()} ${frame.parentId} ${frame.url()} ${frame.mimeType()}")

    val header = StyleSheetAddedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx(
      "{\"header\": {\"styleSheetId\": \"5\", \"origin\": \"user-agent\", \"ownerNode\": 3, \"isInline\": true, \"startLine\": 2}}")).header()
    // startLine arrives as the integer 2 but prints as 2.0, so it is held as a double; the absent
    // disabled flag gives false.
    assertEquals("5 USER_AGENT 3 true 2.0 false", "${header.styleSheetId()} ${header.origin()} ${header.ownerNode} ${header.isInline} ${header.startLine} ${header.disabled}")

    assertArrayEquals(intArrayOf(4, 8), InlineStyleInvalidatedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx("{\"nodeIds\": [4, 8]}")).nodeIds())
    assertEquals(StyleSheetOrigin.NO_ENUM_CONST, StyleSheetAddedEventData.TYPE.read(ProtocolResponseReader, JsonReaderEx("{\"header\": {\"origin\": \"web\"}}")).header().origin())
  }

  @Test
  fun requestsAreWrittenAndResultsRead() {
    val host = ExtensionHost()
    try {
      host.inspect()
      var result: GetCookiesResult? = null
      host.vm.commandProcessor.send(GetCookies()).done { result = it }
      // The request is expected with id 5, the method name and empty params, wrapped in a
      // sendCommand array; the reply below answers under the same id 5.
      assertEquals("[\"sendCommand\", 7, {\"id\":5,\"method\":\"Network.getCookies\",\"params\":{}}]", host.sent.last())
      host.result(5, "{\"cookies\": [{\"name\": \"a\", \"value\": \"1\", \"size\": 2, \"secure\": true}, {\"name\": \"b\", \"value\": \"2\", \"expires\": 1.5E9}]}")
      // Cookie a lacks expires and cookie b lacks size and secure, so the expected text shows the
      // defaults 0.0, 0 and false.
      assertEquals(listOf("a=1 2 true 0.0", "b=2 0 false 1.5E9"), result!!.cookies().map { "${it.name()}=${it.value()} ${it.size} ${it.secure} ${it.expires}" })
    }
    finally {
      // Closing in finally releases the host even when an assertion above fails.
      host.close()
    }

    // linkedMapOf keeps insertion order, which the expected JSON relies on: X-A before X-B.
    val headers = SetExtraHTTPHeaders(linkedMapOf("X-A" to "1", "X-B" to "two"))
    // The id is set before the buffer is read, and the expected JSON has it as the first key.
    headers.id = 3
    assertEquals("{\"id\":3,\"method\":\"Network.setExtraHTTPHeaders\",\"params\":{\"headers\":{\"X-A\":\"1\",\"X-B\":\"two\"}}}", headers.buffer.toString(Charsets.UTF_8))
  }

  @Test
  fun highlightConfigWritesGivenFields() {
    val config = HighlightConfig(showInfo = true, contentColor = RGBA(1, 2, 3, 0.5), borderColor = RGBA(4, 5, 6), selectorList = "div")
    // Only the arguments given are written; RGBA(4, 5, 6) has no alpha and writes no "a" key.
    assertEquals("{\"showInfo\":true,\"contentColor\":{\"r\":1,\"g\":2,\"b\":3,\"a\":0.5},\"borderColor\":{\"r\":4,\"g\":5,\"b\":6},\"selectorList\":\"div\"}",
                 config.params.toString())
    // With no arguments nothing is written, so params is an empty object.
    assertTrue(HighlightConfig().params.entrySet().isEmpty())
  }
}
