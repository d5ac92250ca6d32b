/*
 * Loads a URL in an offscreen WebView on the main thread, waits after the page finishes, then
 * injects a script that sends the browser's navigation timing JSON back through a JavaScript
 * interface. Gson turns that JSON into a WebLoadType through TimingDeserializer, TimingDelta
 * derives phase durations from it, and AnalysisData bundles the result with display size and
 * settings for the caller. A shared isLoaded flag lets only the first of page-finished, load error
 * or max-wait timeout go on. On success or error the callback gets an AnalysisData, and the
 * WebView is destroyed in a later main-thread post.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.Capabilities
import com.zalrobex.weplansdk.ErrorCode
import com.zalrobex.weplansdk.ExtendedWebAnalysis
import com.zalrobex.weplansdk.WebAnalysisError
import com.zalrobex.weplansdk.WebAnalysisError2
import com.zalrobex.weplansdk.WebAnalysisErrors
import com.zalrobex.weplansdk.WebAnalysisSettings
import com.zalrobex.weplansdk.WebLoadType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

@Keep
class WebViewWebAnalysisDataSource(private val context: Context) {

    companion object {
        private const val SCRIPT_NAME = "WeplanAnalytics"
        /**
         * The object name in the script must match the name the JavaScript interface is registered
         * under, or the call finds no receiver in the page.
         */
        private const val SCRIPT = "$SCRIPT_NAME.getRawTiming(JSON.stringify(window.performance.timing.toJSON()));"
    }

    /**
     * A type-hierarchy adapter makes every request for WebLoadType, or a subtype, go through
     * TimingDeserializer.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeHierarchyAdapter(WebLoadType::class.java, TimingDeserializer())
            .create()
    }

    class DisplaySize(
        val width: Int,
        val height: Int
    )

    /**
     * This size is used to measure and lay out the WebView, which is never attached to a window,
     * and is also reported as width and height in AnalysisData.
     */
    private val displayInfo: DisplaySize by lazy {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        DisplaySize(size.x, size.y)
    }

    class TimingDeserializer: JsonDeserializer<WebLoadType> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WebLoadType? {
            // The element is cast to JsonObject, so an array or primitive throws, and the
            // exception leaves gson.fromJson.
            return if (json == null) null else NavigationTiming(json as JsonObject)
        }

        /**
         * Each timestamp is read as a Long from the key of the same name in performance.timing. A
         * missing key gives WeplanDate(0), the same value browsers report for phases that did not
         * happen.
         */
        class NavigationTiming(jsonObject: JsonObject): WebLoadType {

            override val connectEnd: WeplanDate = WeplanDate(jsonObject["connectEnd"]?.asLong ?: 0)

            override val connectStart: WeplanDate = WeplanDate(jsonObject["connectStart"]?.asLong ?: 0)

            override val domComplete: WeplanDate  = WeplanDate(jsonObject["domComplete"]?.asLong ?: 0)

            override val domContentLoadedEventEnd: WeplanDate = WeplanDate(jsonObject["domContentLoadedEventEnd"]?.asLong ?: 0)

            override val domContentLoadedEventStart: WeplanDate = WeplanDate(jsonObject["domContentLoadedEventStart"]?.asLong ?: 0)

            override val domInteractive: WeplanDate = WeplanDate(jsonObject["domInteractive"]?.asLong ?: 0)

            override val domLoading: WeplanDate = WeplanDate(jsonObject["domLoading"]?.asLong ?: 0)

            override val domainLookupEnd: WeplanDate = WeplanDate(jsonObject["domainLookupEnd"]?.asLong ?: 0)

            override val domainLookupStart: WeplanDate = WeplanDate(jsonObject["domainLookupStart"]?.asLong ?: 0)

            override val fetchStart: WeplanDate = WeplanDate(jsonObject["fetchStart"]?.asLong ?: 0)

            override val loadEventEnd: WeplanDate = WeplanDate(jsonObject["loadEventEnd"]?.asLong ?: 0)

            override val loadEventStart: WeplanDate = WeplanDate(jsonObject["loadEventStart"]?.asLong ?: 0)

            override val navigationStart: WeplanDate = WeplanDate(jsonObject["navigationStart"]?.asLong ?: 0)

            override val redirectEnd: WeplanDate = WeplanDate(jsonObject["redirectEnd"]?.asLong ?: 0)

            override val redirectStart: WeplanDate = WeplanDate(jsonObject["redirectStart"]?.asLong ?: 0)

            override val requestStart: WeplanDate = WeplanDate(jsonObject["requestStart"]?.asLong ?: 0)

            override val responseEnd: WeplanDate = WeplanDate(jsonObject["responseEnd"]?.asLong ?: 0)

            override val responseStart: WeplanDate = WeplanDate(jsonObject["responseStart"]?.asLong ?: 0)

            override val secureConnectionStart: WeplanDate = WeplanDate(jsonObject["secureConnectionStart"]?.asLong ?: 0)

            override val unloadEventEnd: WeplanDate = WeplanDate(jsonObject["unloadEventEnd"]?.asLong ?: 0)

            override val unloadEventStart: WeplanDate = WeplanDate(jsonObject["unloadEventStart"]?.asLong ?: 0)
        }
    }

    fun doAnalysis(url: String, settings: WebAnalysisSettings, callback: (ExtendedWebAnalysis?) -> Unit) {
        // The WebView is created and driven inside a main-looper post, because WebView must be
        // used on the UI thread.
        Handler(Looper.getMainLooper()).post {
            try {
                val webView = init(WebView(context))
                loadAnalyzedUrl(webView, url, settings, { timing ->
                    callback(AnalysisData(
                        url = url,
                        displaySize = displayInfo,
                        settings = settings,
                        timing = timing,
                        delta = toDelta(timing),
                        snapshot = takeSnapshot(webView)
                    ))
                    // Destruction is deferred to a later main-thread turn rather than run inside
                    // the callback that is still using this WebView.
                    Handler(Looper.getMainLooper()).post { webView.destroy() }
                }, { error ->
                    callback(AnalysisData(
                        url = url,
                        displaySize = displayInfo,
                        settings = settings,
                        error = error
                    ))
                    Handler(Looper.getMainLooper()).post { webView.destroy() }
                })
            } catch (e: Exception) {
                // A null result means setup failed before loading began; load failures arrive as
                // AnalysisData with error set.
                callback(null)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun init(webView: WebView): WebView {
        webView.apply {
            this.isDrawingCacheEnabled = true
            // Without a window the WebView would have no size; measuring and laying it out gives
            // the page a display-sized viewport.
            this.measure(displayInfo.width, displayInfo.height)
            this.layout(0, 0, displayInfo.width, displayInfo.height)

            this.settings.apply {
                // JavaScript must be on for both the injected script and the registered interface
                // to run.
                this.javaScriptEnabled = true
                this.allowFileAccessFromFileURLs = false
                this.allowUniversalAccessFromFileURLs = false
            }
        }

        return webView
    }

    private fun loadAnalyzedUrl(view: WebView, url: String, settings: WebAnalysisSettings, onTiming: (WebLoadType) -> Unit, onError: (WebAnalysisError2) -> Unit) {
        Logger.Log.info("Loading URL: $url")
        // Clearing the cache, including disk files, makes the timings reflect a fresh network
        // load.
        view.clearCache(true)
        view.addJavascriptInterface(WebAnalysisJavascriptReceiver {
            // Only a non-empty payload that Gson parses reaches onTiming and returns early; an
            // empty string or a null parse result falls through to the Empty error.
            if (it.isNotEmpty()) {
                gson.fromJson(it, WebLoadType::class.java)?.also { timing ->
                    onTiming(timing)
                    return@WebAnalysisJavascriptReceiver
                }
            }
            onError(WebAnalysisErrors.Empty)
        }, SCRIPT_NAME)

        // startMillis is taken at setup, while creationMillis is lazy and is fixed on its first
        // read in onPageStarted. For example, setup at 1000 and first page start at 1300 logs
        // shown in 300ms; finishing at 2100 logs loaded in 800ms.
        val startMillis = WeplanDateUtils.nowMillis()
        var isLoaded = false
        val webViewClient = object : WebViewClient() {
            private val creationMillis: Long by lazy { WeplanDateUtils.nowMillis() }

            private fun notifyError(errorCode: Int, description: String) {
                // The first error claims isLoaded, so later errors, page-finished injection and
                // the timeout all do nothing.
                if (isLoaded) return
                isLoaded = true
                onError(WebError(ErrorCode.fromValue(errorCode), description))
            }

            override fun onPageFinished(view: WebView, url: String) {
                (WeplanDateUtils.nowMillis() - creationMillis).also { elapsedMillis ->
                    Logger.Log.info("Web loaded in ${elapsedMillis}ms")
                }
                // Each onPageFinished schedules an injection after loadWaitTimeMillis, but only
                // the first delayed run that finds isLoaded false injects the script, so redirects
                // that finish several times inject once.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isLoaded) return@postDelayed
                    isLoaded = true
                    loadScript(view, SCRIPT)
                }, settings.loadWaitTimeMillis)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                (creationMillis - startMillis).also { elapsedMillis ->
                    Logger.Log.info("Web shown in ${elapsedMillis}ms")
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Capabilities decides which overload reports errors, so one failure is not
                // reported twice.
                if (!Capabilities.supportsWebResourceError()) {
                    notifyError(errorCode, description)
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                // This overload is also called for failing subresources, so a broken image or
                // script ends the analysis with an error too.
                if (Capabilities.supportsWebResourceError()) {
                    error?.also {
                        notifyError(it.errorCode, it.description.toString())
                    }
                }
            }
        }

        view.webViewClient = webViewClient
        view.loadUrl(url)

        // The timeout counts from setup, not from page finish. With maxWaitTimeMillis 10000,
        // loadWaitTimeMillis 8000 and a finish at 3000, the timeout fires at 10000 before the
        // injection due at 11000, and that injection is then skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isLoaded) {
                isLoaded = true
                onError(WebAnalysisErrors.Timeout)
            }
        }, settings.maxWaitTimeMillis)
    }

    internal fun loadScript(view: WebView, script: String) {
        // A javascript: URL runs the wrapped function in the currently loaded page instead of
        // navigating away.
        view.loadUrl("javascript:(function() { $script })()")
    }

    // No snapshot of the analyzed page is taken
    private fun takeSnapshot(webView: WebView): Bitmap? = null

    private fun toDelta(timing: WebLoadType): WebAnalysisError = TimingDelta(timing)

    /**
     * Each value is the difference of two timestamps in milliseconds. For example, fetchStart
     * 1000100 and domainLookupStart 1000120 give an appCacheTime of 20. Two zero timestamps for a
     * phase that did not occur give 0.
     */
    internal class TimingDelta(timing: WebLoadType) : WebAnalysisError {

        override val redirectTime: Long = timing.redirectEnd.millis - timing.redirectStart.millis

        override val appCacheTime: Long = timing.domainLookupStart.millis - timing.fetchStart.millis

        override val dnsTime: Long = timing.domainLookupEnd.millis - timing.domainLookupStart.millis

        override val connectTime: Long = timing.connectEnd.millis - timing.connectStart.millis

        override val waitingTime: Long = timing.responseStart.millis - timing.requestStart.millis

        override val responseTime: Long = timing.responseEnd.millis - timing.responseStart.millis

        override val unloadTime: Long = timing.unloadEventEnd.millis - timing.unloadEventStart.millis

        // The span from domLoading to loadEventStart covers parsing and subresource loading, not
        // only script work.
        override val domProcessingTime: Long = timing.loadEventStart.millis - timing.domLoading.millis

        override val domContentLoadedTime: Long = timing.domContentLoadedEventEnd.millis - timing.domContentLoadedEventStart.millis

        override val loadEventTime: Long = timing.loadEventEnd.millis - timing.loadEventStart.millis
    }

    /**
     * Carries the ErrorCode built from the WebViewClient's integer code together with its
     * description text.
     */
    class WebError(override val errorType: ErrorCode, override val message: String) : WebAnalysisError2

    /**
     * The success path fills timing, delta and snapshot; the error path fills only error, leaving
     * the others null.
     */
    class AnalysisData(
        override val url: String,
        private val displaySize: DisplaySize,
        override val settings: WebAnalysisSettings,
        override val timing: WebLoadType? = null,
        override val delta: WebAnalysisError? = null,
        override val error: WebAnalysisError2? = null,
        override val snapshot: Bitmap? = null
    ) : ExtendedWebAnalysis {

        /**
         * Width and height come from the same DisplaySize used to lay out the WebView.
         */
        override val width: Int
            get() = displaySize.width
        override val height: Int
            get() = displaySize.height
    }
}
