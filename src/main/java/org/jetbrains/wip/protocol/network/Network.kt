/*
 * Builds WipRequest objects for commands of the protocol's Network domain. Each function creates a
 * request carrying the command name, writes any arguments into it as named fields, and returns it.
 * The type argument states the expected result type, with Unit where no result data is declared.
 * Functions without arguments are one-line expressions that only name the command.
 */
package org.jetbrains.wip.protocol.network

import org.jetbrains.jsonProtocol.writeBoolean
import org.jetbrains.jsonProtocol.writeDouble
import org.jetbrains.jsonProtocol.writeString
import org.jetbrains.wip.protocol.WipRequest

/**
 * No fields are written, so the request holds only the command name.
 */
fun Enable()
        = WipRequest<Unit>("Network.enable")

fun Disable()
        = WipRequest<Unit>("Network.disable")

/**
 * The argument is written under the key "userAgent" exactly as given, with no checks on its
 * content.
 */
fun SetUserAgentOverride(userAgent: CharSequence): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.setUserAgentOverride")
    m.writeString("userAgent", userAgent)
    return m
}

fun SetExtraHTTPHeaders(headers: Map<String, String>): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.setExtraHTTPHeaders")
    // The whole map goes under the single key "headers" rather than as separate top-level fields.
    m.writeMap("headers", headers)
    return m
}

/**
 * The request is typed with GetResponseBodyResult, so a reply is read into that type instead of
 * Unit.
 */
fun GetResponseBody(requestId: CharSequence): WipRequest<GetResponseBodyResult>
{
    val m = WipRequest<GetResponseBodyResult>("Network.getResponseBody")
    m.writeString("requestId", requestId)
    return m
}

/**
 * AddBlockedURL and RemoveBlockedURL write the same "url" field and differ only in the command
 * name.
 */
fun AddBlockedURL(url: CharSequence): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.addBlockedURL")
    m.writeString("url", url)
    return m
}

fun RemoveBlockedURL(url: CharSequence): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.removeBlockedURL")
    m.writeString("url", url)
    return m
}

fun ReplayXHR(requestId: CharSequence): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.replayXHR")
    m.writeString("requestId", requestId)
    return m
}

fun SetMonitoringXHREnabled(enabled: Boolean): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.setMonitoringXHREnabled")
    m.writeBoolean("enabled", enabled)
    return m
}

/**
 * Carries no arguments, and its result is typed as CanClearBrowserCacheResult.
 */
fun CanClearBrowserCache()
        = WipRequest<CanClearBrowserCacheResult>("Network.canClearBrowserCache")

fun ClearBrowserCache()
        = WipRequest<Unit>("Network.clearBrowserCache")

fun CanClearBrowserCookies()
        = WipRequest<CanClearBrowserCookiesResult>("Network.canClearBrowserCookies")

fun ClearBrowserCookies()
        = WipRequest<Unit>("Network.clearBrowserCookies")

fun GetCookies()
        = WipRequest<GetCookiesResult>("Network.getCookies")

/**
 * Writes "cookieName" first and then "url", and both are required parameters.
 */
fun DeleteCookie(cookieName: CharSequence, url: CharSequence): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.deleteCookie")
    m.writeString("cookieName", cookieName)
    m.writeString("url", url)
    return m
}

fun CanEmulateNetworkConditions()
        = WipRequest<CanEmulateNetworkConditionsResult>("Network.canEmulateNetworkConditions")

/**
 * The four values are written under fixed keys exactly as passed, with no unit conversion or range
 * checks. For example, latency 100.0 is sent as 100.0.
 */
fun EmulateNetworkConditions(
        offline: Boolean,
        latency: Double,
        downloadThroughput: Double,
        uploadThroughput: Double): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.emulateNetworkConditions")
    m.writeBoolean("offline", offline)
    m.writeDouble("latency", latency)
    m.writeDouble("downloadThroughput", downloadThroughput)
    m.writeDouble("uploadThroughput", uploadThroughput)
    return m
}

fun SetCacheDisabled(cacheDisabled: Boolean): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.setCacheDisabled")
    m.writeBoolean("cacheDisabled", cacheDisabled)
    return m
}

/**
 * Both limits are written as plain Ints under their own keys.
 */
fun SetDataSizeLimitsForTest(maxTotalSize: Int, maxResourceSize: Int): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.setDataSizeLimitsForTest")
    m.writeInt("maxTotalSize", maxTotalSize)
    m.writeInt("maxResourceSize", maxResourceSize)
    return m
}

/**
 * The certificate is identified by an Int, and the result is typed as GetCertificateDetailsResult.
 */
fun GetCertificateDetails(certificateId: Int): WipRequest<GetCertificateDetailsResult>
{
    val m = WipRequest<GetCertificateDetailsResult>("Network.getCertificateDetails")
    m.writeInt("certificateId", certificateId)
    return m
}

fun ShowCertificateViewer(certificateId: Int): WipRequest<Unit>
{
    val m = WipRequest<Unit>("Network.showCertificateViewer")
    m.writeInt("certificateId", certificateId)
    return m
}
