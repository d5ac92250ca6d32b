/*
 * Builds ad sessions and native-ad handles, choosing first by ad format and then by the SDK
 * recorded in the request's events bridge. The GAM branches go through resolvers fed by a
 * GamAdapter. The ADMOB and MAX branches are gated by isFormatSupported, which matches configured
 * domains against the request tag. Unsupported combinations report a severe flag and yield null.
 * createPrebidAd reads the bridge's SDK before any branch runs and overwrites it with PREBID only
 * after a session is made.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

object PrebidAdFactory {
    fun createPrebidAd(adFormat: AdFormat, params: AdLoadParams): AdSession3? {
        // Read before dispatch because a successful result replaces it; a second call with the
        // same params would see PREBID and fall into the unsupported branch of each creator.
        val adSdk = params.eventsBridge.mediationSdk ?: params.eventsBridge.sdk
        val result = when (adFormat) {
            AdFormat.BANNER -> createBannerAd(adSdk, params)
            AdFormat.INTERSTITIAL -> createInterstitialAd(adSdk, params)
            AdFormat.REWARDED -> createRewardedAd(adSdk, params)
            else -> {
                MibeFenLogger.reportSevereFlag("Prebid does not supports $adFormat Ad Format!!", true)
                null
            }
        }
        // Only a non-null session marks the bridge as PREBID; a null result leaves the original
        // SDK in place.
        result?.let {
            params.eventsBridge.setSdk(AdSdk.PREBID)
        }
        return result
    }

    fun createInterstitialAd(adSdk: AdSdk, params: AdLoadParams): AdSession3? {
        return when (adSdk) {
            AdSdk.GAM -> {
                // The safe call yields null when the resolver produces no ad.
                GamPrebidUuidResolver(params).createAd(createGamBidder(params))?.createSession(params)
            }
            AdSdk.ADMOB -> {
                // A session is created only when the tag contains a domain configured for this SDK
                // and format.
                if (isFormatSupported(params.tag, adSdk, AdFormat.INTERSTITIAL)) {
                    return AdMobInterstitialLoader().createSession(params)
                } else {
                    return null
                }
            }
            AdSdk.MAX -> {
                if (isFormatSupported(params.tag, adSdk, AdFormat.INTERSTITIAL)) {
                    return AdMobInterstitialLoader().createSession(params)
                } else {
                    return null
                }
            }
            else -> {
                logUnsupportedFormat(AdFormat.INTERSTITIAL)
                null
            }
        }
    }

    fun createRewardedAd(adSdk: AdSdk, params: AdLoadParams): AdSession3? {
        return when (adSdk) {
            AdSdk.GAM -> {
                GamPrebidUuidResolver(params).createAd(createGamBidder(params))?.createSession(params)
            }
            AdSdk.ADMOB -> {
                if (isFormatSupported(params.tag, adSdk, AdFormat.REWARDED)) {
                    // Passes the ADMOB-specific rewarded object types; the MAX branch below
                    // differs only in these types.
                    PrebidRewardedVideoWrapper(params,
                        PrebidMediationRefIdParams(
                            AdObjectType.PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                            AdObjectType.PREBID_ADMOB_REWARDED_VAST_DIALOG,
                            AdObjectType.PREBID_ADMOB_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else {
                    null
                }
            }
            AdSdk.MAX -> {
                if (isFormatSupported(params.tag, adSdk, AdFormat.REWARDED)) {
                    PrebidRewardedVideoWrapper(params,
                        PrebidMediationRefIdParams(
                            AdObjectType.PREBID_MAX_REWARDED_VAST_WEBVIEW,
                            AdObjectType.PREBID_MAX_REWARDED_VAST_DIALOG,
                            AdObjectType.PREBID_MAX_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else {
                    null
                }
            }
            else -> {
                logUnsupportedFormat(AdFormat.REWARDED)
                null
            }
        }
    }

    fun createBannerAd(adSdk: AdSdk, params: AdLoadParams): AdSession3? {
        return when (adSdk) {
            AdSdk.GAM -> {
                // One GamAdapter is shared by both resolvers.
                val impressionCreator = createGamBidder(params)
                // Order matters: NimbusBidMatcher is tried first and the first non-null ad wins,
                // so GamPrebidUuidResolver is consulted only when it finds nothing.
                val factories = listOf(
                    NimbusBidMatcher(params),
                    GamPrebidUuidResolver(params),
                )
                factories.forEach {
                    val ad = it.createAd(impressionCreator)
                    ad?.let {
                        return ad.createSession(params)
                    }
                }
                // Reached only when neither resolver produced an ad.
                null
            }
            AdSdk.ADMOB -> {
                if (isFormatSupported(params.tag, adSdk, AdFormat.BANNER)) {
                    PrebidBannerLoader(params,
                        PrebidMediationRefIdParams(
                            AdObjectType.PREBID_ADMOB_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else {
                    null
                }
            }
            AdSdk.MAX -> {
                if (isFormatSupported(params.tag, adSdk, AdFormat.BANNER)) {
                    PrebidBannerLoader(params,
                        PrebidMediationRefIdParams(
                            AdObjectType.PREBID_MAX_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else {
                    null
                }
            }
            else -> {
                logUnsupportedFormat(AdFormat.BANNER)
                null
            }
        }
    }

    fun createNativeAd(metadata: AdMetadata, adObject: Any?, container: AdContainer?, tag: String?, creativeType: AdCreativeType2?): SdkHandlePair? {
        // A null container ends the call with null before any SDK branch.
        container ?: return null
        return when (metadata.sdk) {
            AdSdk.GAM -> {
                val params = buildAdRequest(metadata, adObject, container)
                // A fresh request is built and createAd gets null instead of a bidder; only a
                // NativeCacheLoader result leads to an adapter, and any other result gives null.
                val result = GamPrebidUuidResolver(params).createAd(null)
                (result as? NativeCacheLoader)?.let { nativeAd -> nativeAd.adapterProvider?.createAdapter(adObject, container, metadata, creativeType, nativeAd.cacheKey) }
            }
            AdSdk.ADMOB -> {
                return if (isFormatSupported(tag, metadata.sdk, AdFormat.NATIVE)) {
                    // Pairs a data provider with an adapter whose cache id extractor uses the
                    // ADMOB native object type; the MAX branch differs only in that type.
                    SdkHandlePair(
                        NativeAdDataProvider(),
                        PrebidBannerAdData(
                            container,
                            PrebidCacheIdExtractor(buildAdRequest(metadata, adObject, container), AdObjectType.PREBID_ADMOB_NATIVE_STRING_UUID), metadata, creativeType
                        )
                    )
                } else {
                    null
                }
            }
            AdSdk.MAX -> {
                return if (isFormatSupported(tag, metadata.sdk, AdFormat.NATIVE)) {
                    SdkHandlePair(
                        NativeAdDataProvider(),
                        PrebidBannerAdData(
                            container,
                            PrebidCacheIdExtractor(buildAdRequest(metadata, adObject, container), AdObjectType.PREBID_MAX_NATIVE_STRING_UUID), metadata, creativeType
                        )
                    )
                } else {
                    null
                }
            }
            else -> {
                logUnsupportedFormat(AdFormat.NATIVE)
                null
            }
        }
    }

    /**
     * Each call creates a new notifier and a new EventBus on AppSession.primaryScope, so requests
     * built here share no event state.
     */
    fun buildAdRequest(metadata: AdMetadata, adObject: Any?, container:AdContainer): AdLoadParams {
        return AdLoadParams(
            AdEventNotifier(),
            metadata,
            adObject,
            EventBus(AppSession.primaryScope),
            inAppBidding = container
        )
    }

    /**
     * A null tag, a missing config, or a config that is not a PlayerConfigProvider or has no
     * domains gives false. Otherwise the result is true when any domain is a substring of the tag,
     * e.g. domains ["abc"] with tag "xabcy". The return inside also exits the function because
     * also is inline.
     */
    fun isFormatSupported(tag: String?, sdk: AdSdk, format: AdFormat): Boolean {
        tag ?: return false
        AdConfigManager.getInstance().getAdapterConfig(sdk, format)?.also { config ->
            return (config as? PlayerConfigProvider)?.configFactory
                ?.domains?.any { it in tag } == true
        }
        return false
    }

    /**
     * The config is cast to AdConfigBase and becomes null for other config types. The ad object is
     * held only through a WeakReference, so the adapter does not keep it from being collected.
     */
    fun createGamBidder(params: AdLoadParams): GamAdapter {
        val format = params.eventsBridge.format
        return GamAdapter(
            AdConfigManager.getInstance()
                .getAdapterConfig(AdSdk.GAM, format) as? AdConfigBase,
            params.eventsBridge.sdk,
            format,
            AdObjectType.UNCACHEABLE,
        ).also { it.attachRef(WeakReference(params.adObject)) }
    }

    fun logUnsupportedFormat(format: AdFormat) {
        MibeFenLogger.reportSevereFlag("Unsupported ${format} Biding Ad Network", true)
    }
}
