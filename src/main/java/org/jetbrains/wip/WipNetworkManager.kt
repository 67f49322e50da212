/*
 * Tracks the page's network requests through three Network event handlers on the command
 * processor. A sent request creates a RequestInfo under its id and records its URL, a response
 * sets the status, and a loading failure marks the request failed. WipVm's console handler looks
 * requests up by id.
 */
package org.jetbrains.wip

import com.intellij.util.Urls
import org.jetbrains.wip.protocol.network.InitiatorValue
import org.jetbrains.wip.protocol.network.LoadingFailedEventData
import org.jetbrains.wip.protocol.network.RequestValue
import org.jetbrains.wip.protocol.network.RequestWillBeSentEventData
import org.jetbrains.wip.protocol.network.ResponseReceivedEventData
import java.util.concurrent.ConcurrentHashMap

/**
 * The page's network requests, from the Network events.
 */
class WipNetworkManager(commandProcessor: WipCommandProcessor) {
  private val requests = ConcurrentHashMap<String, RequestInfo>()
  private val requestedUrls = ConcurrentHashMap.newKeySet<String>()

  init {
    commandProcessor.on(RequestWillBeSentEventData.TYPE) {
      requests[it.requestId()] = RequestInfo(it.request(), it.initiator)
      // URLs are stored without their parameters, so wasRequested needs a URL in that same trimmed
      // external form.
      requestedUrls.add(Urls.newFromEncoded(it.request().url()).trimParameters().toExternalForm())
    }
    commandProcessor.on(ResponseReceivedEventData.TYPE) {
      // Events for ids never seen as sent are ignored.
      requests[it.requestId()]?.apply {
        statusCode = it.response().status.toInt()
        statusText = it.response().statusText
      }
    }
    commandProcessor.on(LoadingFailedEventData.TYPE) {
      requests[it.requestId()]?.apply {
        isFailed = true
        failDescription = it.errorText()
      }
    }
  }

  fun wasRequested(url: String) = requestedUrls.contains(url)

  fun getRequest(requestId: String) = requests[requestId]
}

class RequestInfo(val value: RequestValue, val initiator: InitiatorValue?) {
  @Volatile var isFailed = false
  @Volatile var failDescription: String? = null
  @Volatile var statusCode = 0
  @Volatile var statusText: String? = null
}
