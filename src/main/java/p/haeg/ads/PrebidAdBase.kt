/*
 * Base for Prebid ad holders. At construction it looks up a PrebidConfig from the adapter wrapper
 * registered for the ad's sdk and format, and the search helpers pass that config's md values on.
 * Subclasses implement extractMetaData, which setRef simply calls. Helpers are provided to find
 * the response string, a Bundle value or a Map value inside an ad object. parseCreative sorts
 * markup into VAST, JSON or MRAID, setting responseType and mediaType and storing the payload in
 * the matching field, which the getters expose.
 */
package p.haeg.ads

import android.os.Bundle
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask

abstract class PrebidAdBase(
    private val adData: AdLoadParams
) : AdRefHolder<Any> {

    private var config: PrebidConfig? = null
    private var mraidData: String? = null
    private var vastData: String? = null
    private var jsonData: JSONObject? = null
    private var creativeId: String = ""
    private var mediaType: AdCreativeType = AdCreativeType.UNKNOWN
    private var responseType: MarkupType = MarkupType.UNKNOWN

    init {
        initConfig()
    }

    fun initConfig() {
        // config stays null when the wrapper is not a PlayerConfigProvider, and the helpers then
        // pass a null md.
        this.config = (AdConfigManager.getInstance()
            .getAdapterWrapper(adData.getAdInfo().sdk, adData.getAdInfo().format) as? PlayerConfigProvider)
            ?.getConfigFactory()
    }

    /**
     * The check is by prefix only: "<?xml" means VAST, "{" means JSON, and anything else,
     * including text with leading whitespace, is MRAID. Payloads from earlier calls are not
     * cleared.
     */
    fun parseCreative(content: String?) {
        if (content == null) return
        try {
            when {
                content.startsWith("<?xml") -> {
                    responseType = MarkupType.VAST
                    vastData = content
                    mediaType = AdCreativeType.VIDEO
                }

                content.startsWith("{") -> {
                    responseType = MarkupType.JSON
                    // Malformed JSON throws here after responseType is already JSON, so jsonData
                    // and mediaType keep their previous values and the error is only logged.
                    jsonData = JSONObject(content)
                    mediaType = AdCreativeType.NORMAL
                }

                else -> {
                    responseType = MarkupType.MRAID
                    mraidData = content
                    mediaType = AdCreativeType.MRAID
                }
            }
        } catch (th: Exception) {
            MibeFenLogger.reportSevereFlag(
                "Can not define type of prebid!!!! [$th]",
                true
            )
        }

    }

    /** Reads the bid of the ad that the reference holds; the ad is handed in as the holder's reference. */
    abstract fun extractMetaData(adRef: WeakReference<Any>)

    override fun setRef(adRef: WeakReference<Any>) = extractMetaData(adRef)

    fun setCreativeId(id: String) {
        creativeId = id
    }

    /**
     * Returns the responseString of the BaseNetworkTask found under the referenced ad, or null
     * when the search finds none.
     */
    fun fetchUrl(adRef: WeakReference<Any>): String? {
        return ObjectSearch.findAndCache<BaseNetworkTask>(
            AdObjectType.PREBID_STRING,
            BaseNetworkTask::class.java,
            adRef.get(),
            config?.getPrebidStringDetails()?.md
        )?.responseString
    }

    fun getStringFromBundle(rootObject: Any?, key: String?): String? {
        return ObjectSearch.findAndCache<Bundle>(
            AdObjectType.PREBID_UUID_BUNDLE,
            Bundle::class.java,
            rootObject,
            config?.getPrebidUuidDetails()?.md
        )?.getString(key)
    }

    /**
     * Searches for key, passing its length as the match length, and reads the parent of the match
     * rather than the match itself.
     */
    fun getStringFromMap(rootObject: Any?, key: String?): String? {
        return CreativeFetcher.findCreativeInternal(
            AdObjectType.PREBID_UUID_STRING,
            rootObject,
            key,
            false, key?.length ?: 0,
            config?.getPrebidUuidDetails()?.md
        )?.parent.let {
            // Returns the first entry's value as a String, whatever its key. For example, a parent
            // of {"uuid": "abc"} yields "abc". An empty map throws NoSuchElementException.
            return (it as? Map<*, *>)?.toList()?.first()?.second as? String?
        }
    }


    fun getResponseType(): MarkupType {
        return responseType
    }

    fun getMediaType(): AdCreativeType {
        return mediaType
    }

    fun getAdData(): AdLoadParams {
        return adData
    }

    fun getConfig(): PrebidConfig? {
        return config
    }

    /**
     * Only JSON markup is exposed as the reference, so VAST and MRAID creatives give null.
     */
    override fun getRef(): Any? = jsonData

    fun getJsonData(): JSONObject? {
        return jsonData
    }

    fun getCreativeId(): String {
        return creativeId
    }

    fun getMraidData(): String? {
        return mraidData
    }

    fun getVastData(): String? {
        return vastData
    }

    open fun isJson() = responseType == MarkupType.JSON

    open fun isVast() = responseType == MarkupType.VAST

}
