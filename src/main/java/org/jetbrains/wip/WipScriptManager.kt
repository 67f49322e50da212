/*
 * Keeps the scripts a WIP debugging connection reports, keyed by script id, and serves their
 * source and live edits through the VM's command processor. scriptParsed registers each new id
 * once, turns the raw url into a Url and tells the debug listener. setSourceOnRemote sends new
 * source and, when not a preview, refreshes the suspended stack from the returned frames.
 */
package org.jetbrains.wip

import com.intellij.util.Url
import com.intellij.util.UrlImpl
import com.intellij.util.Urls
import com.intellij.util.containers.isNullOrEmpty
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.CallFrame
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.ScriptManagerBaseEx
import org.jetbrains.debugger.VM_SCHEME
import org.jetbrains.debugger.values.FunctionValue
import org.jetbrains.rpc.LOG
import org.jetbrains.v8.liveEditProtocol.HotSwapScriptManager
import org.jetbrains.v8.liveEditProtocol.ScriptLiveChangeResult
import org.jetbrains.v8.protocol.LIVE_EDIT
import org.jetbrains.wip.protocol.debugger.GetScriptSource
import org.jetbrains.wip.protocol.debugger.ScriptParsedEventData
import org.jetbrains.wip.protocol.debugger.SetScriptSource

internal class WipScriptManager(private val vm: WipVm) : ScriptManagerBaseEx<WipScript>(), HotSwapScriptManager {
  override fun containsScript(script: Script) = script is WipScript && idToScript.containsKey(script.id)

  override fun loadScriptSource(script: WipScript): Promise<String> = vm.commandProcessor.send(GetScriptSource(script.id)).then { it.scriptSource() }

  /**
   * With preview true, only the parsed live-edit result is returned and the stack trace stays as
   * it is.
   */
  override fun setSourceOnRemote(script: Script, newSource: CharSequence, preview: Boolean): Promise<ScriptLiveChangeResult> {
    return vm.commandProcessor.send(SetScriptSource((script as WipScript).id, newSource, preview)).then {
      if (!preview) {
        val callFrames = it.callFrames
        if (!callFrames.isNullOrEmpty()) {
          vm.suspendContextManager.updateStackTrace(callFrames!!)
        }
      }

      ScriptLiveChangeResult(LIVE_EDIT.parseLiveEditResult(it.result!!.deferredReader))
    }
  }

  override fun getScript(function: FunctionValue): Promise<Script> = function.resolve().then { findScriptById((it as WipFunction).scriptId) as Script? }

  /**
   * The frame must be a WipCallFrame with a non-null scriptId, or the cast or the !! throws.
   */
  override fun getScript(frame: CallFrame): WipScript? = findScriptById((frame as WipCallFrame).scriptId!!)

  fun scriptParsed(data: ScriptParsedEventData) {
    val id = data.scriptId()
    val url =
      if (data.url().isNullOrEmpty()) {
        // A script with no url gets a VM-scheme uri built from its id, so it still has an address.
        Urls.newUri(VM_SCHEME, id)
      }
      else {
        rawUrlToOurUrl(data.url())
      }

    val script = WipScript(id, if (data.isContentScript) Script.Type.EXTENSION else Script.Type.NORMAL, url, data.startLine, data.startColumn,
                           data.endLine)
    // The first script stored for an id is kept, and a repeated event for that id returns without
    // notifying the listener again.
    if (idToScript.putIfAbsent(id, script) != null) {
      return
    }

    // The script is already stored by this point, so it can be found by id even though it is never
    // reported.
    if (url.scheme == null && data.url().startsWith("extensions::")) {
      // internal extension scripts without a scheme are not reported
      return
    }

    vm.debugListener.scriptAdded(script, data.sourceMapURL)
  }

  private fun rawUrlToOurUrl(rawUrl: String): Url {
    // scripts from extensions keep their raw url
    if (rawUrl.startsWith("extensions::")) {
      return UrlImpl(rawUrl)
    }

    val url = Urls.parseEncoded(rawUrl)
    if (url != null) {
      return url
    }

    val tabUrl = vm.currentUrl
    if (tabUrl == null) {
      LOG.warn("current url null while process script parsed $rawUrl")
      return Urls.newFromEncoded(rawUrl)
    }

    val documentUrl = tabUrl.trimParameters().toExternalForm()
    val lastSlash = documentUrl.lastIndexOf('/')
    val absoluteUrl = if (lastSlash == -1) "$documentUrl/$rawUrl" else documentUrl.substring(0, lastSlash + 1) + rawUrl
    val parsedUrl = Urls.parseEncoded(absoluteUrl)
    // The resolved url is used only if the network manager recorded a request for it.
    if (parsedUrl != null && vm.networkManager.wasRequested(parsedUrl.trimParameters().toExternalForm())) {
      return parsedUrl
    }

    // the url could not be resolved relative to the page url
    return UrlImpl(rawUrl)
  }
}
