package p.haeg.ads

import android.webkit.WebView
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * One WebView extraction of WebViewExtractor: the reflection key and depth to search the holder (an ad
 * object or the activity that shows it) with, the scope and context it runs in, and the callback that
 * gets the WebView on the dispatcher; webViewClass and location name the extraction in the reports.
 */
internal class ExtractionParams(
    val root: AdObjectType,
    val holder: WeakReference<Any>,
    val md: Int,
    val webViewClass: Class<*>,
    val location: String,
    val scope: CoroutineScope,
    val context: CoroutineContext,
    val dispatcher: CoroutineDispatcher,
    val callback: Callback,
) {
    fun interface Callback {
        fun onViewReady(webView: WebView)
    }
}
