/*
 * Runs at most one WebView search per instance at a time. Requests that arrive during a search
 * replace each other in pendingParams, and the latest one starts only if the running search finds
 * nothing. A found view is passed to the callback on params.dispatcher, and a pending request is
 * then not started. The job and pendingParams fields are changed under the instance lock, except
 * in cancel.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extracts a WebView from an ad object or from the activity that displays it.
 */
internal class WebViewExtractor {
    /**
     * Non-null while a search runs; new requests check it to decide between starting and queuing.
     */
    @Volatile private var job: Job? = null
    /**
     * Holds only the newest request made while a search was running.
     */
    @Volatile private var pendingParams: ExtractionParams? = null

    private fun findWebView(params: ExtractionParams): WebView? {
        return ObjectSearch.findView(
            params.root,
            WebView::class.java,
            params.holder.get(),
            params.md
        )
    }

    /**
     * Starts WebView extraction. While an extraction is running, the latest request is kept
     * and started once the running one has ended without a result.
     * @param params Extraction parameters object.
     */
    fun startExtraction(params: ExtractionParams): Unit = synchronized(this) {
        val active = job
        if (active != null) {
            pendingParams = params
            return
        }

        MibeFenLogger.reportWarningFlag(
            "Starting WebView Extraction for " + params.webViewClass.simpleName + "::" + params.location +
                " From[" + params.holder.get() + "] ...",
            true
        )

        pendingParams = null

        val captured = params
        // LAZY start ensures job is assigned before the body can run and clear it, even on a
        // dispatcher that would run the body right away.
        job = captured.scope.launch(captured.context, CoroutineStart.LAZY) {
            val start = System.currentTimeMillis()
            // For an Activity holder, the window's root view is searched first and ObjectSearch is
            // the fallback.
            val view = if (captured.holder.get() is Activity) {
                WebViewUtils.findWebView((captured.holder.get() as Activity).window.decorView.rootView)
                    ?: findWebView(captured)
            } else {
                findWebView(captured)
            }
            if (view == null) {
                onExtractionEnded(captured, start)
            } else {
                deliverWebViewAsync(captured, view)
                // job is cleared only after the callback returns, so requests made during delivery
                // are queued and not started.
                synchronized(this@WebViewExtractor) { job = null }
            }
        }
        job?.start()
    }

    private suspend fun deliverWebViewAsync(params: ExtractionParams, webView: WebView) {
        withContext(params.dispatcher) {
            MibeFenLogger.reportFlag(
                "WebView was Extracted for " + params.webViewClass.simpleName + "::" + params.location +
                    " -> " + webView.toString(),
                true
            )
            params.callback.onViewReady(webView)
        }
    }

    private fun onExtractionEnded(params: ExtractionParams, start: Long) {
        // Clearing job and taking the pending request in one locked step means a concurrent
        // startExtraction either starts on its own or becomes this follow-up.
        val next = synchronized(this) {
            job = null
            pendingParams.also { pendingParams = null }
        }
        val provider = params.holder.get()
        // The miss is reported only while the holder still returns an object.
        provider?.let {
            reportMissingWebView(
                provider,
                params.md,
                params.webViewClass,
                params.location,
                System.currentTimeMillis() - start
            )
        }
        // Starts the queued request outside the lock through the normal entry point.
        next?.let { startExtraction(it) }
    }

    private fun reportMissingWebView(src: Any, md: Int, cls: Class<*>, loc: String, dt: Long) {
        val msg = "Can not extract WebView with MD[" + md + "] from " +
            (if (src is Activity) "Activity" else "Ad object") + " for " + cls.simpleName + " in " + loc +
            " and it took " + dt + "ms"
        CrashUploader.send(VerificationErrorType.WEBVIEW_MISSING, "WV", msg)
        MibeFenLogger.reportSevereFlag(msg, true)
    }

    /**
     * Cancels pending extraction operations.
     */
    fun cancel() {
        // After this, the next startExtraction starts at once, because no job or pending request
        // remains.
        job?.cancel()
        job = null
        pendingParams = null
    }
}
