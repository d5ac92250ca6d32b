package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebViewClient
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.utils.date.WeplanDate

/** A web page load with the snapshot of the page, as the web-analysis job gives it; the rest is the stored [WebAnalysis]. */
interface ExtendedWebAnalysis : WebAnalysis {
    val snapshot: Bitmap?
        get() = null

    override fun snapshot(): Bitmap? = snapshot
}

/** The browser's navigation timing (`window.performance.timing`) of a page load. */
interface WebLoadType {
    val navigationStart: WeplanDate
    val unloadEventStart: WeplanDate
    val unloadEventEnd: WeplanDate
    val redirectStart: WeplanDate
    val redirectEnd: WeplanDate
    val fetchStart: WeplanDate
    val domainLookupStart: WeplanDate
    val domainLookupEnd: WeplanDate
    val connectStart: WeplanDate
    val connectEnd: WeplanDate
    val secureConnectionStart: WeplanDate
    val requestStart: WeplanDate
    val responseStart: WeplanDate
    val responseEnd: WeplanDate
    val domLoading: WeplanDate
    val domInteractive: WeplanDate
    val domContentLoadedEventStart: WeplanDate
    val domContentLoadedEventEnd: WeplanDate
    val domComplete: WeplanDate
    val loadEventStart: WeplanDate
    val loadEventEnd: WeplanDate
}

/** The durations (ms) of a page load's phases, taken from its navigation timing. */
interface WebAnalysisError {
    val redirectTime: Long
    val appCacheTime: Long
    val dnsTime: Long
    val connectTime: Long
    val waitingTime: Long
    val responseTime: Long
    val unloadTime: Long
    val domProcessingTime: Long
    val domContentLoadedTime: Long
    val loadEventTime: Long
}

/** Why a page load gave no timing. */
interface WebAnalysisError2 {
    val errorType: ErrorCode
    val message: String
}

/** The errors of the analysis itself: no timing came from the page, or the page did not load in time. */
sealed class WebAnalysisErrors(override val errorType: ErrorCode, override val message: String) : WebAnalysisError2 {
    object Empty : WebAnalysisErrors(ErrorCode.Unknown, "No timing received from the page")

    object Timeout : WebAnalysisErrors(ErrorCode.Timeout, "The page did not load within the maximum wait")
}

/** The WebView's load error codes ([WebViewClient]'s ERROR_* values). */
enum class ErrorCode(val value: Int) {
    Unknown(WebViewClient.ERROR_UNKNOWN),
    HostLookup(WebViewClient.ERROR_HOST_LOOKUP),
    UnsupportedAuthScheme(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME),
    Authentication(WebViewClient.ERROR_AUTHENTICATION),
    ProxyAuthentication(WebViewClient.ERROR_PROXY_AUTHENTICATION),
    Connect(WebViewClient.ERROR_CONNECT),
    Io(WebViewClient.ERROR_IO),
    Timeout(WebViewClient.ERROR_TIMEOUT),
    RedirectLoop(WebViewClient.ERROR_REDIRECT_LOOP),
    UnsupportedScheme(WebViewClient.ERROR_UNSUPPORTED_SCHEME),
    FailedSslHandshake(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE),
    BadUrl(WebViewClient.ERROR_BAD_URL),
    File(WebViewClient.ERROR_FILE),
    FileNotFound(WebViewClient.ERROR_FILE_NOT_FOUND),
    TooManyRequests(WebViewClient.ERROR_TOO_MANY_REQUESTS),
    UnsafeResource(WebViewClient.ERROR_UNSAFE_RESOURCE);

    companion object {
        fun fromValue(value: Int): ErrorCode = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** Where the web-analysis job hands its result. */
fun interface AnalysisResultSender {
    fun send(context: Context, result: ExtendedWebAnalysis)

    companion object {
        /** The SDK's own: the result is stored in the web table with the device's state, and goes on the SDK's event bus. */
        val sdk = AnalysisResultSender { context, result ->
            SyncableEventDataSource.Web(context).save(PlatformWebEvent(context, result), SaveResult.Default)
            SdkEventBus.eventBus.post(result)
        }
    }
}
