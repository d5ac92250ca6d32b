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
    private var bannerConfig: AdConfigSet? = null

    init {
        fetchBannerConfig()

        resolveAdParentContainer(
            adParams.getAd(),
            adParams.getAdContainer(),
            null,
        )
    }

    override fun resolveView(view: Any?): Any? {
        return null
    }

    override fun bindAdData(ad: Any?, adapterData: AdMetadata?) {
        adapterData?.let {
            adNetworkData = bannerConfig?.let { configSet ->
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
        return adNetworkData?.getAdSettings() == AdCreativeType2.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun fetchBannerConfig() {
        bannerConfig = AdConfigManager.getInstance().getConfig(
            AdSdk.PANGLE, AdFormat.BANNER
        ) as AdConfigSet?
    }

    override fun onAdLoaded(pangleAd: Any?) {
        super.onAdLoaded(pangleAd)

        if (hasVideoAd()) {
            getEventBus().post(AdEvent.ON_AD_PLAYER_DATA_READY, pangleAd)
        }
    }

    override fun getAdJson(ad: Any?): JSONObject? {
        adNetworkData?.getAdSettings()?.let { creativeTypeListener?.onCreativeTypeResolved(it) }
        return adNetworkData?.getAdWrapper()?.getAdData() as? JSONObject
    }

    override fun extractWebView(ad: Any?, adKey: String?): Any? {
        ad ?: return null
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            reportSevereFlag("Pangle Banner class [com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd] does not exists, can not extract Webview!", true)
            return ad
        }

        (ad as? PAGBannerAd)?.run {
            webViewListener.onWebViewExtracted(
                ObjectSearch.findView(
                    AdObjectType.PANGLE_JSON_BANNER_WEBVIEW,
                    WebView::class.java,
                    bannerView,
                    bannerConfig?.getAdNetworksDetails()?.jsonMD
                ) ?: run {
                    reportSevereFlag("Can not extract Webview for Pangle Banner!", true)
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
