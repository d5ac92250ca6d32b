/*
 * Extracts a creative id and ad markup from a Chartboost banner ad object through reflection.
 * setRef checks that the Chartboost Ad class is present, finds the ad data object and fetches its
 * data. It then tries parseCreativeId and, when that yields no markup, falls back to extractMarkup
 * on the parent map. getRef exposes the resulting markup, and clear resets both values so that
 * setRef runs again on the next reference.
 */
package p.haeg.ads

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.chartboost.sdk.ads.Ad
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

internal class ChartboostBannerCreativeExtractor(
    val config: ChartboostAdConfig
) : AdRefHolder<Any> {

    private var adMarkup: String? = null
    var creativeId: String = ""
        private set

    override fun setRef(reference: WeakReference<Any>) {
        // A non-blank creative id means an earlier call already succeeded, so later references are
        // skipped until clear resets it.
        if (creativeId.isNotBlank()) return

        val isClassExists =
            ClassUtils.isClassPresent("com.chartboost.sdk.ads.Ad")
        if (!isClassExists) {
            MibeFenLogger.reportSevereFlag("Chartboost class [com.chartboost.sdk.ads.Ad] does not exists, can not continue work!", true)
            return
        }

        val adDataObject = ObjectSearch.findAndCache(
            AdObjectType.CHARTBOOST_BANNER_DATA_OBJ,
            Ad::class.java,
            reference.get(),
            config.getAdConfig().md
        )

        if (adDataObject == null) {
            MibeFenLogger.reportSevereFlag("Chartboost Banner Ad is null, can not extract important data!", true)
            return
        }

        val details: RefStringConfigAdNetworksDetails = config.getDetails()
        val chartboostData = CreativeFetcher.fetch(
            AdObjectType.CHARTBOOST_BANNER_DATA,
            adDataObject,
            details.key,
            details.md
        )

        if (chartboostData == null) {
            MibeFenLogger.reportSevereFlag("Chartboost Banner Ad Data is null, can not extract important data!", true)
            return
        }

        // parseCreativeId returns null for non-string data or for data that parsed as JSON, and in
        // both cases the markup is read from the parent map instead. A non-JSON string is kept as
        // the markup itself.
        adMarkup = parseCreativeId(chartboostData.value)
        if (adMarkup == null) extractMarkup(chartboostData)
    }

    override fun getRef(): String? = adMarkup

    fun clear() {
        adMarkup = null
        creativeId = ""
    }

    /**
     * Reads the creative id from the data. Returns null when the data was valid JSON,
     * otherwise the raw data.
     */
    private fun parseCreativeId(data: Any?): String? {
        if (data !is String) {
            MibeFenLogger.reportSevereFlag("Chartboost data is null, can not extract important data!", true)
            return null
        }
        try {
            // optString gives an empty string when the key is absent, which leaves creativeId
            // blank so that setRef tries again on the next reference.
            creativeId =
                JSONObject(data).optString("crid")
            return null
        } catch (e: JSONException) {
            MibeFenLogger.reportWarningFlag("Chartboost Banner Extracted data is not JSON, will try to extract with regex...", true)
            val regexPattern = config.getDetails().reg
            val regex = Regex(regexPattern!!)
            val matchResult = regex.findAll(data).firstOrNull()
            // The last group of the first match is wrapped in braces and parsed as a JSON object.
            // For example, a captured "crid":"abc" becomes {"crid":"abc"} and yields abc.
            val regexData = matchResult?.groups?.last()?.value
            regexData?.let {
                try {
                    creativeId = JSONObject("{$it}").optString("crid")
                } catch (e: JSONException) {
                    MibeFenLogger.reportThrowable(e)
                }
            } ?: run {
                MibeFenLogger.reportSevereFlag("Can not extract Chartboost json with regex [${config.getDetails().reg}]", true)
            }
        }
        return data
    }

    private fun extractMarkup(reflectionResult: ReflectionResult<String>) {
        val mapData = reflectionResult.parent as? Map<String, Any?>
        if (mapData == null) {
            MibeFenLogger.reportSevereFlag("Can not get Chartboost Banner data map, so can not extract tag", true)
            return
        }

        try {
            val markup = mapData["{% adm %}"] as String?
            val encoding = mapData["{% encoding %}"]
            // A non-string encoding is passed on as null. Any exception here, such as a markup
            // value that is not a String, is reported and leaves adMarkup as it was.
            adMarkup = if (encoding != null) {
                ChartboostExtractor.decodeContent(encoding as? String, markup)
            } else {
                ChartboostExtractor.decodeContent("", markup)
            }
        } catch (e: Exception) {
            MibeFenLogger.reportThrowable(e)
        }
    }
}
