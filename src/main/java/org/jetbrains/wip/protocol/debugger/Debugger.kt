/*
 * Builds Debugger-domain requests. Each function creates a WipRequest typed by the result it
 * expects and writes its arguments as params in the order shown, which is the order they appear in
 * the sent JSON.
 */
package org.jetbrains.wip.protocol.debugger

import org.jetbrains.jsonProtocol.writeBoolean
import org.jetbrains.jsonProtocol.writeString
import org.jetbrains.wip.protocol.WipRequest

fun GetScriptSource(scriptId: CharSequence): WipRequest<GetScriptSourceResult>
{
    val m = WipRequest<GetScriptSourceResult>("Debugger.getScriptSource")
    m.writeString("scriptId", scriptId)
    return m
}

fun SetScriptSource(scriptId: CharSequence, scriptSource: CharSequence, preview: Boolean): WipRequest<SetScriptSourceResult>
{
    val m = WipRequest<SetScriptSourceResult>("Debugger.setScriptSource")
    m.writeString("scriptId", scriptId)
    m.writeString("scriptSource", scriptSource)
    // The last argument is the default value. A false preview is left out, so the params end at
    // scriptSource, as InspectorBackendTest checks; true is written as "preview":true.
    m.writeBoolean("preview", preview, false)
    return m
}

fun GetFunctionDetails(functionId: CharSequence): WipRequest<GetFunctionDetailsResult>
{
    val m = WipRequest<GetFunctionDetailsResult>("Debugger.getFunctionDetails")
    m.writeString("functionId", functionId)
    return m
}
