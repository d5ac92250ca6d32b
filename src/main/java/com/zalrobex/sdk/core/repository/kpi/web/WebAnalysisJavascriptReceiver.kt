/*
 * Exposes getRawTiming to WebView JavaScript, which logs each timing string and passes it to the
 * callback.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import androidx.annotation.Keep
import com.zalrobex.utils.logger.Logger

@Keep
internal class WebAnalysisJavascriptReceiver(private val callback: (String) -> Unit) {

    @android.webkit.JavascriptInterface
    fun getRawTiming(timing: String) {
        Logger.Log.info("TIMING: $timing")
        callback(timing)
    }

}
