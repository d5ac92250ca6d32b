/*
 * Pulls creative details out of a Pangle native ad and builds them into one JSON object. load
 * first checks that the Pangle class exists and that the reference holds a PAGNativeAd. It then
 * searches the ad's native data reflectively for a JSON blob and reads a creative id and a click
 * id from it. Next it gets landing-page candidates keyed by that click id. The first non-JSON
 * candidate is combined with an image or video link, the creative id and the description into
 * adData, which data returns. Every lookup reads the network config loaded once in init.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import java.lang.ref.WeakReference
import org.json.JSONObject

class PangleNativeDataParser : CreativeListener<Any> {

    /**
     * Stays null until a load gets through every step. A failed step returns early and leaves any
     * earlier value in place.
     */
    private var adData: JSONObject? = null
    private var config: NativeAdNetworkConfig? = null
    /**
     * Set before the click-id check, so it can change even when load later gives up.
     */
    private var currentCreativeId = ""

    /**
     * initConfig runs only here, so once clearCreative nulls config it stays null for this
     * instance.
     */
    init {
        initConfig()
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun setRef(manager: WeakReference<Any>) {
        if (!ClassUtils.isClassPresent("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            MibeFenLogger.reportSevereFlag(
                "Pangle native: class [com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd] does not exists, can not continue working on Pangle!",
                true
            )
            return
        }
        // A safe cast, so an object of another type gives null here and is reported below; no
        // exception is thrown.
        val pagNativeAd = manager.get() as? PAGNativeAd
        if (pagNativeAd == null) {
            MibeFenLogger.reportSevereFlag(
                "Pangle native ad [${manager.get()}] can not be casted to [com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd]",
                true
            )
            return
        }

        val result = ReflectiveJsonFinder.findJson(
            AdObjectType.PANGLE_NATIVE_JSON_DATA,
            pagNativeAd.nativeAdData,
            config?.jsonConfig?.me,
            config?.jsonConfig?.keys,
            config?.jsonConfig?.md
        )

        if (result == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Pangle Native Ad Data!", true)
            return
        }

        // If the key is missing, optString's fallback leaves the creative id as an empty string.
        currentCreativeId = result.optString(config?.jsonConfig?.value, "")
        val clickId = result.optString(config?.stringConfig?.key)
        if (clickId.isNullOrEmpty()) {
            MibeFenLogger.reportSevereFlag(
                "Click Id is null, can not get landing page for Pangle native ad!",
                true
            )
            return
        }

        // keep only candidates whose value is not a JSON object
        val landingPageFiltered = CreativeFetcher.findAllCreatives(
            AdObjectType.PANGLE_NATIVE_LANDING_PAGE,
            pagNativeAd.nativeAdData,
            clickId,
            clickId.length + 1,
            config?.stringConfig?.md
        ).filter { it.value?.startsWith("{") == false }

        if (landingPageFiltered.isEmpty()) {
            MibeFenLogger.reportSevereFlag("Pangle landing page problem!", true)
            return
        }
        // Only the first surviving candidate is used, in the order fetchCandidates returned them.
        val landingPage = landingPageFiltered.first()
        buildAdData(landingPage, pagNativeAd.nativeAdData)
    }

    override fun getRef(): JSONObject? = adData

    private fun initConfig() {
        this.config = AdConfigManager.getInstance()
            .getAdapterConfig(AdSdk.PANGLE, AdFormat.NATIVE) as NativeAdNetworkConfig?
    }

    override fun getCreativeInfo(): AdCreativeType2? = null

    override fun getCreativeId(): String = currentCreativeId

    private fun buildAdData(data: ReflectionResult<String>, pagNativeAdData: PAGNativeAdData) {
        // Image-type ads take the icon's image URL. Every other media type goes through the video
        // URL search.
        val (type, url) = if (pagNativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage) {
            "image_link" to pagNativeAdData.icon.imageUrl
        } else {
            "video_link" to extractVideoUrl(pagNativeAdData)
        }
        adData = JSONObject().apply {
            put("landingPage", data.value)
            put(type, url)
            put("creativeId", currentCreativeId)
            put("description", pagNativeAdData.description)
        }
    }

    /**
     * Fetches the node matching videoConfig.key, then scans its parent JSON for URLs and keeps the
     * first one in which the configured regex finds at least one match. With no candidate or
     * parent it reports a severe flag and returns an empty string, so video_link is stored empty.
     */
    private fun extractVideoUrl(pagNativeAdData: PAGNativeAdData): String {
        val candidates = CreativeFetcher.findFirstCreative(
            pagNativeAdData,
            config?.videoConfig?.key ?: "",
            config?.videoConfig?.key?.length ?: 0,
            config?.videoConfig?.md
        )

        val videoUrl = candidates?.parent?.let { videoJson ->
            MediaAdFinder.scanUrls(
                videoJson,
                config?.videoConfig?.ml
            ).firstOrNull { entry ->
                config?.videoConfig?.reg?.let { Regex(it).findAll(entry).toList() }
                    ?.isNotEmpty() == true
            }
        }
        if (videoUrl == null) {
            MibeFenLogger.reportSevereFlag("Pangle Native Ad can not extract video url!", true)
        }
        return videoUrl ?: ""
    }

    /**
     * Nulls config as well as adData, and nothing reloads config afterwards.
     */
    override fun clearCreative() {
        adData = null
        config = null
    }
}
