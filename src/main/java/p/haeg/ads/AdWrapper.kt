/*
 * Wraps a loaded Pangle banner ad for the ad-quality pipeline. The constructor hands the base
 * adapter a Pangle banner feature set that includes a video player muter, loads the Pangle banner
 * config, and then attaches the ad with its metadata. That config drives both the banner data
 * wrapper built in createVastDelegate and the WebView lookup in createAdObject, which passes the
 * found WebView to the block detector. After a load, a player-data event goes out on the event bus
 * only when the current adapter reports a video creative.
 */
package p.haeg.ads

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class AdWrapper(adParams: AdLoadParams) : BaseAdAdapter(
    adParams,
    buildFactory(adParams)
) {
    /**
     * Null until fetchBannerConfig runs, and null again if the config manager has no Pangle banner
     * set. While it is null, no banner data wrapper is built and the WebView search gets no JSON
     * config.
     */
    private var bannerConfig: AdConfigSet? = null

    init {
        // Kotlin runs this block after the bannerConfig initializer above, so the null initializer
        // does not overwrite the fetched value.
        fetchBannerConfig()

        attachVerifiedAd(
            adParams.getAd(),
            adParams.getAdMetadata(),
            null,
        )
    }

    override fun extractAdData(view: Any?): Any? {
        return null
    }

    override fun createVastDelegate(ad: Any?, adapterData: AdMetadata?) {
        adapterData?.let {
            // This replaces any previous adapter. With metadata but no config, the adapter becomes
            // null; with null metadata, the existing adapter is left unchanged.
            adAdapter = bannerConfig?.let { configSet ->
                PangleBannerAdWrapper(
                    it,
                    AdCreativeType2.NATIVE_BANNER_AD,
                    AdFormat.BANNER,
                    PangleBannerDataParser(configSet)
                )
            }
        }
    }

    override fun destroy() {
        super.destroy()
        fetchBannerConfig()
    }

    private fun hasVideoAd(): Boolean {
        return adAdapter?.getAdSettings() == AdCreativeType2.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun fetchBannerConfig() {
        bannerConfig = AdConfigManager.getInstance().getConfig(
            AdSdk.PANGLE, AdFormat.BANNER
        ) as AdConfigSet?
    }

    override fun onAdLoaded(pangleAd: Any?) {
        super.onAdLoaded(pangleAd)

        if (hasVideoAd()) {
            getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, pangleAd)
        }
    }

    override fun extractJson(ad: Any): JSONObject? {
        // The adapter's creative type is copied onto the verified ad before the JSON is read, so
        // the type is set even when the ref is not a JSONObject and null is returned.
        adAdapter?.getAdSettings()?.let { verifiedAd?.creativeType = it }
        return adAdapter?.errorInfo?.ref as? JSONObject
    }

    override fun createAdObject(ad: Any?, adKey: String?): Any? {
        ad ?: return null
        // The class is checked before the PAGBannerAd cast below, since referencing a missing
        // class at runtime would fail. When the class is absent, the ad is returned untouched.
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            MibeFenLogger.reportSevereFlag("Pangle Banner class [com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd] does not exists, can not extract Webview!", true)
            return ad
        }

        (ad as? PAGBannerAd)?.run {
            // The ad is returned unchanged on every path. The lookup only feeds the block
            // detector, which receives null when no WebView is found.
            blockDetector.attachView(
                ObjectSearch.findView(
                    AdObjectType.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    bannerView,
                    bannerConfig?.getWvConfig()?.jsonMD
                ) ?: run {
                    MibeFenLogger.reportSevereFlag("Can not extract Webview for Pangle Banner!", true)
                    null
                }
            )
        }

        return ad
    }

    internal companion object {
        fun buildVideoPlayer(params: AdLoadParams): PangleBannerPlayerMuter {
            return PangleBannerPlayerMuter(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    MarkupType.JSON,
                    params.getCoroutineScope(),
                    AdObjectType.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                )
            )
        }

        /**
         * Kept private in the companion because it is called in the superclass constructor
         * arguments, before any instance exists. Each call builds a new muter through
         * buildVideoPlayer.
         */
        private fun buildFactory(
            params: AdLoadParams,
        ): AdAdapterConfig2 {
            return AdAdapterConfig2(
                FeaturesParams(
                    eventBus = params.getEventBus(),
                    coroutineScope = params.getCoroutineScope(),
                    adSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.BANNER,
                    playerMuter = buildVideoPlayer(params),
                )
            )
        }
    }

}
