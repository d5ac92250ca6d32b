/*
 * Adapter for PANGLE interstitials whose ad arrives as JSON config. On construction and on every
 * refresh it reads the current interstitial config from AdConfigManager, and when metadata arrives
 * it wraps that config in a PangleBannerAdWrapper that becomes adAdapter. extractUrls and
 * extractJson feed creative URLs to blockDetector and read the JSON payload. onAdShown shows the
 * ad in an activity, publishes display events and attaches that activity's WebView; without an
 * adAdapter from onAdDataReady the show step is skipped.
 */
package p.haeg.ads

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class PangleInterstitialJsonAdapter(
    params: AdLoadParams,
) : BaseAdAdapter(params, createProvider(params)) {

    /**
     * Null until loadPangleAd finds a config; onAdDataReady then sets adAdapter to null.
     */
    private var interstitialAd: PangleInterstitialConfig? = null

    init {
        loadPangleAd()
        attachVerifiedAd(params.adObject, params.eventsBridge, null)
    }

    override fun createVastDelegate(adObject: Any?, adMetaData: AdMetadata?) {
        // Without metadata the existing adAdapter is kept rather than cleared.
        adMetaData ?: return
        adAdapter = interstitialAd?.let {
            PangleBannerAdWrapper(
                adMetaData, AdCreativeType2.INTERSTITIAL_AD_JSON, AdFormat.INTERSTITIAL,
                PangleAdData(
                    it,
                    AdSourceInfo(AdObjectType.PANGLE_JSON_INTERSTITIAL_DATA, AdObjectType.UNCACHEABLE),
                    AdFormat.INTERSTITIAL
                )
            )
        }
    }

    fun onRefresh() {
        // Re-reads the config after the base refresh so the next ad wraps the current config.
        loadPangleAd()
    }

    /**
     * False when adAdapter is null.
     */
    fun isVastAd(): Boolean = adAdapter?.getAdSettings() == AdCreativeType2.INTERSTITIAL_VAST

    companion object {
        /**
         * Lives in the companion because it is called in the superclass constructor argument,
         * where no instance members exist yet.
         */
        private fun createProvider(params: AdLoadParams) = AdAdapterConfig2(
            FeaturesParams(
                params.callbacks,
                params.scope,
                AdSdk.PANGLE,
                AdFormat.INTERSTITIAL,
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                playerMuter = createPlayerConfig(params)
            )
        )

        fun createPlayerConfig(params: AdLoadParams) = VideoPlayerMuter(
            PlayerParams(
                AdSdk.PANGLE, AdFormat.INTERSTITIAL, MarkupType.JSON, params.scope,
                AdObjectType.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                Dispatchers.Default, Dispatchers.Main, null,
                PlayerConfigOwner.AD
            )
        )
    }

    /**
     * The let block runs even when settings are null; the creative type is set only when they
     * exist, and any payload that is not a JSONObject yields null.
     */
    override fun extractJson(adData: Any): JSONObject? =
        adAdapter?.getAdSettings().let { adSetting ->
            if (adSetting != null) {
                verifiedAd?.creativeType = adSetting
            }
            val urlExtracted = adAdapter?.getErrorInfo()?.data
            if (urlExtracted is JSONObject) {
                urlExtracted
            } else {
                null
            }
        }

    override fun createAdObject(adData: Any?, adMD: String?): Any? {
        // The scan is asynchronous: adData is returned at once and URLs reach blockDetector later,
        // while a null result is only reported.
        MediaAdFinder.scanUrlsAsync(adData, interstitialAd?.details?.jsonMD) { urls ->
            if (urls == null) {
                MibeFenLogger.reportSevereFlag("Can not extract URLs from PangleInterstitialJsonAdNetwork!", true)
            } else {
                blockDetector.hasBlocked(urls)
            }
        }
        return adData
    }

    override fun onAdDisplayed(adObject: Any?) {
        eventBus.publish(AdEvent.ON_AD_DISPLAYED, adObject)
        // If adObject is not an Activity, the current activity is used instead.
        val adActivity = adObject as? Activity ?: ReflectionUtils.getCurrentActivity()
        adAdapter?.show(adActivity)
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, adActivity)
        // Player data is announced only for VAST creatives.
        if (isVastAd()) {
            eventBus.publish(AdEvent.ON_AD_PLAYER_DATA_READY, adActivity)
        }
        val webView = WebViewUtils.findWebView(adActivity?.window?.decorView?.rootView)

        // A missing WebView is reported but not fatal; attachWebView then receives null.
        if (webView == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Webview from PangleInterstitialJsonAdNetwork!", true)
        }
        blockDetector.attachView(webView)
    }

    override fun extractAdData(adObject: Any?): Any? = adObject

    fun loadPangleAd() {
        // A config of another type throws ClassCastException, while a missing one just leaves the
        // field null.
        interstitialAd = AdConfigManager.getInstance().getAdConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleInterstitialConfig?
    }
}
