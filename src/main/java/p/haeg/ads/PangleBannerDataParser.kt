/*
 * Pulls creative data out of a Pangle banner ad object. setRef searches the object reflectively
 * with the data config and the creative-id config, keeps the JSON it finds, writes the creative id
 * into it, and then sets the video flag from a configured field. The getters expose the JSON, the
 * creative id and a creative type taken from that flag. Once both a non-blank id and JSON are
 * held, later setRef calls do nothing until clearCreative drops the JSON.
 */
package p.haeg.ads

import android.webkit.WebView
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class PangleBannerDataParser(
    private val adConfigs: AdConfigSet
) : CreativeListener<Any> {

    private var jsonData: JSONObject? = null
    private var isVideo = false
    private var creativeId: String = ""

    override fun setRef(jsonAd: WeakReference<Any>) {
        if (jsonAd.get() == null) return
        val adRef = jsonAd.get()
        // Caches the first complete result; a blank id or missing JSON allows a new search.
        if (creativeId.isNotBlank() && jsonData != null) return

        adRef?.let {

            // WebView references are skipped and leave the earlier state unchanged.
            if (it is WebView) return

            jsonData = ReflectiveJsonFinder.findJson(
                AdObjectType.PANGLE_JSON_BANNER_DATA,
                adRef,
                adConfigs.getDataConfig().me,
                adConfigs.getDataConfig().keys,
                adConfigs.getDataConfig().md
            )

            val creativeIdJson = ReflectiveJsonFinder.findJson(
                AdObjectType.PANGLE_JSON_BANNER_CREATIVE_ID,
                adRef,
                adConfigs.getCridConfig().me,
                adConfigs.getCridConfig().keys,
                adConfigs.getCridConfig().md
            )

            // Falls back to "" both when no JSON is found and when the configured key is absent.
            creativeId = creativeIdJson?.optString(adConfigs.getCridConfig().value, "") ?: ""

            // Written only when data JSON was found, so getRef then carries the id as well.
            jsonData?.put("creative_id", creativeId)

            updateVideoFlag()
        }

    }

    override fun getCreativeInfo(): AdCreativeType2 {
        return if (isVideo) AdCreativeType2.UNIFIED_NATIVE_AD_WITH_VIDEO else AdCreativeType2.NATIVE_BANNER_AD
    }

    override fun getRef(): JSONObject? {
        return jsonData
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    // The configured "object:field" path points at the creative type; 5, 15 and 50 mark a video creative
    private fun updateVideoFlag() {
        val isPangleLoaded = ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")
        if (!isPangleLoaded) {
            MibeFenLogger.reportSevereFlag("Pangle Class[com.bytedance.sdk.openadsdk.TTAdConstant] is missing can not determine type of Banner Ad!", true)
            return
        }
        // For example, a value of "a:b" reads the int "b" of object "a". A value without a second
        // part gives null, and a missing field gives -1, so either way the ad is not treated as
        // video.
        val pathToCreativeType = adConfigs.getDataConfig().value.orEmpty().split(":")
        val creativeTypeJson = jsonData?.optJSONObject(pathToCreativeType[0])
        val creativType = pathToCreativeType.getOrNull(1)?.let { creativeTypeJson?.optInt(it, -1) }

        isVideo = (creativType == 5 || creativType == 15 || creativType == 50)
    }

    /**
     * creativeId and isVideo are kept, but the null JSON makes the next setRef search again.
     */
    override fun clearCreative() {
        jsonData = null
    }


}
