/*
 * Enriches native ad content JSON before delivery by submitting one content-keyed task to the
 * enrichment pipeline for each result. The task first adds a ClickThrough to the video's VAST XML
 * and then rewrites click action URLs that fail a configured pattern. Both steps change the same
 * JSONObject in place. The VAST step may therefore cut click_actions down to one chosen action
 * before the URL rewrite walks it. JSON errors in the VAST step and any exception in the rewrite
 * step are reported rather than thrown, and can leave the JSON partly changed.
 */
package p.haeg.ads

import android.text.TextUtils
import p.haeg.ads.MibeFenLogger.reportException
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class NativeClickUrlRewriter(coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default) :
    EnrichmentPipeline(coroutineDispatcher), AdLoadListener {

    private val nativeConfig: GamNativeConfig

    init {
        // Read once at construction; the cast throws if the GAM native wrapper is not a
        // GamNativeConfig, and its ad type is the preferred click action type in
        // addClickThroughToVast.
        nativeConfig = AdConfigManager.getInstance().getAdapterWrapper(AdSdk.GAM, AdFormat.NATIVE) as GamNativeConfig
    }

    override fun onResult(request: AdRequestData, callback: EnrichmentCallback) {
        submit(request, callback,
            Pair(AdPayloadKey.CONTENT) {
                // Order matters: the VAST step runs first, and the lambda yields the rewrite's
                // result, which is the same object or null.
                addClickThroughToVast(request.content)
                rewriteClickActionUrls(request.content)
            }

        )
    }

    private fun rewriteClickActionUrls(json: JSONObject?): JSONObject? {
        if (json == null) {
            return null
        }
        try {
            val spl = AdConfigManager.getInstance().splPattern
            if (spl != null) {
                // Compiled on every call; an invalid pattern throws here and is caught below,
                // leaving the JSON unchanged.
                val pattern = spl.toRegex()
                val tracking: JSONObject? = json.optJSONObject("tracking_urls_and_actions")
                if (tracking != null) {
                    val clickActions: JSONArray? = tracking.optJSONArray("click_actions")
                    if (clickActions != null) {
                        val size: Int = clickActions.length()
                        for (i in 0 until size) {
                            // A non-object element throws and ends the loop, but earlier actions
                            // stay rewritten.
                            val clickAction: JSONObject = clickActions.getJSONObject(i)
                            val url = clickAction.optString("url")
                            val matcher = pattern.matches(url)
                            if (!matcher) {
                                clickAction.put("url",  "https://play.google.com/store/apps/details?id=" + clickAction.optString("app_package_id"))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            reportException(e)
        }

        return json
    }

    /**
     * Returns the JSON unchanged unless it has video and a non-empty
     * tracking_urls_and_actions.click_actions array.
     */
    private fun addClickThroughToVast(json: JSONObject?): JSONObject? {
        if (json == null) {
            return null
        }
        try {
            if (!json.has("video")) {
                return json
            }
            if (!json.has("tracking_urls_and_actions")) {
                return json
            }
            if (!json.getJSONObject("tracking_urls_and_actions").has("click_actions")) {
                return json
            }
            val actions: JSONArray = json.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions")
            if (actions.length() < 1) {
                return json
            }
            // Prefer the click action whose type matches the configured one; otherwise the last one with a url
            var clickAction: JSONObject = JSONObject()
            var url: String? = null
            // Actions without a url are skipped. For types [1, 2, 3] with ad type 2 the loop stops
            // on the second action; with ad type 5 it keeps the third. A missing type reads as 0.
            for (i in 0 until actions.length()) {
                val action = actions.getJSONObject(i)
                if (action.has("url")) {
                    clickAction = action
                    if (clickAction.optInt("type", 0) == nativeConfig.getAdType()) {
                        url = clickAction.optString("url")
                        break
                    } else {
                        url = clickAction.optString("url")
                    }
                }
            }
            // All actions lacked a url, or the chosen url is empty, so click_actions is left as it
            // was.
            if (TextUtils.isEmpty(url)) {
                return json
            }
            // The array is narrowed to the chosen action before any VAST check, so this holds even
            // when the XML is missing or already has a ClickThrough.
            json.getJSONObject("tracking_urls_and_actions").put(
                "click_actions",
                JSONArray().put(clickAction)
            )
            val video: JSONObject = json.getJSONObject("video")
            if (!video.has("vast_xml")) {
                return json
            }
            val vastXml = video.getString("vast_xml")
            // Any existing ClickThrough, anywhere in the XML, leaves the XML as is.
            if (vastXml.contains("<ClickThrough")) {
                return json
            }
            if (vastXml.contains("<VideoClicks>")) {
                // Splits at the first closing tag and inserts before it:
                // <VideoClicks><ClickTracking/></VideoClicks> becomes
                // <VideoClicks><ClickTracking/><ClickThrough><![CDATA[url]]></ClickThrough></VideoClicks>.
                // A single part means there is no closing tag.
                val parts = vastXml.split("</VideoClicks>", limit = 2).toTypedArray()
                if (parts.size < 2) {
                    return json
                }
                val newVastXml = StringBuilder(parts[0])
                    .append("<ClickThrough><![CDATA[")
                    .append(url)
                    .append("]]></ClickThrough>")
                    .append("</VideoClicks>")
                    .append(parts[1])
                    .toString()
                json.getJSONObject("video").put("vast_xml", newVastXml)
                return json
            }
            // With no VideoClicks block, a new one is placed before the first </Linear>; without
            // </Linear> the XML is unchanged.
            val parts = vastXml.split("</Linear>", limit = 2)
                .toTypedArray()
            if (parts.size < 2) {
                return json
            }
            val newVastXml = StringBuilder(parts[0])
                .append("<VideoClicks>")
                .append("<ClickThrough><![CDATA[")
                .append(url)
                .append("]]></ClickThrough>")
                .append("</VideoClicks>")
                .append("</Linear>")
                .append(parts[1])
                .toString()
            json.getJSONObject("video").put("vast_xml", newVastXml)
            return json
        } catch (e: JSONException) {
            reportException(e)
        }
        return json
    }
}
