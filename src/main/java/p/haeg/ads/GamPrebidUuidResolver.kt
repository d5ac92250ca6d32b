/*
 * Resolves a Prebid cache id from a GAM ad object and turns it into an AdProvider for the ad's
 * format. The constructor loads the Prebid config for the mediation SDK and format. createAd then
 * checks that a Prebid object resolves and extracts the id: from native creative strings for
 * NATIVE, otherwise by regex over the holder's String data. It accepts the id only if it equals
 * hb_cache_id or hb_uuid in the Prebid targeting map. A matching id goes to a loader chosen by
 * format, and every failed step returns null.
 */
package p.haeg.ads

import android.util.ArrayMap
import com.mibefen.sdk.engine.adformat.AdFormat

class GamPrebidUuidResolver(val adParams: AdLoadParams) : AdFactory {

    /**
     * Stays null when the network config is not a PlayerConfigProvider; native extraction then
     * yields null.
     */
    private var prebidConfig: PrebidConfig? = null
    private var cacheId: String? = null

    init {
        loadPrebidConfig()
    }

    override fun createAd(holder: AdRefHolder<*>?): AdProvider? {

        // The Prebid object is resolved here and again in findPrebidMap.
        if (!hasPrebidObject()) return null

        cacheId = extractCacheId(holder)

        if (cacheId.isNullOrBlank()) {
            MibeFenLogger.reportSevereFlag("Can not extract Prebid UUID from Gam Object!", true)
            return null
        }

        val prebidMap = findPrebidMap()
        // Missing keys fall back to "", which can never equal the non-blank cacheId, so a map
        // without either key rejects the ad.
        val hbCacheId: Any = prebidMap["hb_cache_id"] ?: ""
        val hbUuid: Any = prebidMap["hb_uuid"] ?: ""

        // The extracted id has to match one of the Prebid targeting values
        if (hbCacheId != cacheId && hbUuid != cacheId) return null

        // cacheId is a mutable property and can't be smart-cast, but the blank check above already
        // excludes null.
        return createLoader(cacheId.orEmpty())
    }

    private fun extractCacheId(holder: AdRefHolder<*>?): String? = if (adParams.eventsBridge.format == AdFormat.NATIVE) {
        extractNativeUuid()
    } else {
        (holder?.data as? String)?.let { data ->
            CacheKeyMatcher.findMatch(prebidConfig?.getBannerMacroMatchRegExp(), data)
        }
    }

    fun hasPrebidObject(): Boolean {
        return AdObjectResolver.INSTANCE.resolveObject(adParams) != null
    }

    private fun loadPrebidConfig() {
        prebidConfig = (AdConfigManager.getInstance().getAdNetworkConfig(
            adParams.eventsBridge.mediationSdk,
            adParams.eventsBridge.format
        ) as? PlayerConfigProvider)?.configFactory
    }

    /**
     * Takes the map holding hb_cache_id first, then the one holding hb_uuid, and returns an empty
     * map when neither is found or no object resolves.
     */
    private fun findPrebidMap(): ArrayMap<*, *> {
        val gamPrebidObject = AdObjectResolver.INSTANCE.resolveObject(adParams)
        return gamPrebidObject?.let {
            findMap(gamPrebidObject, "hb_cache_id")
                ?: findMap(gamPrebidObject, "hb_uuid")
                ?: ArrayMap<Any, Any>()
        } ?: ArrayMap<Any, Any>()
    }

    /**
     * Returns the parent of the found entry only when that parent is an ArrayMap, otherwise null.
     */
    private fun findMap(gamPrebidObject: Any, fieldName: String): ArrayMap<*, *>? {
        return CreativeFetcher.findCreativeInternal(
            AdObjectType.PREBID_OBJECT,
            gamPrebidObject,
            fieldName,
            false, fieldName.length,
            prebidConfig?.cacheIdDetails?.md
        )?.parent as? ArrayMap<*, *>
    }

    /**
     * Formats not listed, such as REWARDED_INTERSTITIAL, get null, so createAd yields no provider.
     */
    private fun createLoader(cacheId: String): AdProvider? {
        return when (adParams.eventsBridge.format) {
            AdFormat.BANNER -> RendererSelector(cacheId)
            AdFormat.INTERSTITIAL -> AdAdapterFactory(cacheId)
            AdFormat.REWARDED -> WebViewSessionFactory(cacheId)
            AdFormat.NATIVE -> NativeCacheLoader(AdAdapterFactory2(), cacheId)
            else -> null
        }
    }

    /**
     * Uses the first native creative string starting with "http", takes its hb_cache_id value or
     * the whole string when none is extracted, then narrows it with the configured regexes.
     */
    private fun extractNativeUuid(): String? {
        val nativeObject = CreativeFetcher.findAllCreatives(
            AdObjectType.GAM_PREBID_NATIVE_STRING,
            adParams.adObject,
            "hb_cache_id",
            null,
            prebidConfig?.nativeStringDetails?.md
        ).find {
            it.value.startsWith("http")
        }

        // Take the first configured regex that matches the cache value
        return nativeObject?.value?.let { uuid ->
            CacheKeyMatcher.extractValue("hb_cache_id", uuid) ?: uuid
        }?.let { uuid ->
            prebidConfig?.getBannerMacroMatchRegExp()?.firstNotNullOfOrNull { details ->
                Regex(details.reg ?: "").findAll(uuid).toList().firstOrNull()?.value
            }
        }
    }
}
