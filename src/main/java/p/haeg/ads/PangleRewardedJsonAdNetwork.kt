/*
 * Adapter for a Pangle rewarded ad whose creative comes as JSON. Construction reads the Pangle
 * rewarded config, then attaches the ad with its metadata. createVastDelegate builds a
 * PangleBannerAdWrapper from that config, which the show and JSON-extraction overrides use.
 * createAdObject scans the ad for URLs and passes them to blockDetector. onAdDisplayed shows the
 * wrapper, publishes display events and attaches the screen's WebView to blockDetector. The
 * companion builds the base-class config, including a VideoPlayerMuter.
 */
package p.haeg.ads

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleRewardedJsonAdNetwork(params: AdLoadParams) : BaseAdAdapter(params, createAdapterConfig(params)) {

    var adConfig: RewardedConfig? = null

    init {
        // adConfig is filled before the ad is attached; createVastDelegate sets adAdapter to null
        // when adConfig is null.
        loadConfig()
        attachVerifiedAd(params.adObject, params.getAdMetadata(), null)
    }

    override fun createVastDelegate(ad: Any?, metadata: AdMetadata?) {
        // Without metadata, adAdapter keeps its previous value.
        metadata ?: return
        adAdapter = adConfig?.let { config ->
            PangleBannerAdWrapper(
                metadata,
                AdCreativeType2.REWARDED_AD_JSON,
                AdFormat.REWARDED,
                PangleAdData(
                    config,
                    AdSourceInfo(
                        AdObjectType.PANGLE_JSON_REWARDED_DATA,
                        AdObjectType.PANGLE_JSON_REWARDED_CREATIVE_ID
                    ),
                    AdFormat.REWARDED
                )
            )
        }
    }

    /**
     * Rereads the config, so a later createVastDelegate uses the current one.
     */
    fun onReset() {
        loadConfig()
    }

    fun loadConfig() {
        adConfig = AdConfigManager.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedConfig?
    }

    override fun extractJson(ad: Any): JSONObject? = adAdapter.errorInfo?.data as? JSONObject

    override fun createAdObject(ad: Any?, tag: String?): Any? {

        // The scan is asynchronous and the ad is returned unchanged at once; the URLs reach
        // blockDetector only later, in the callback.
        MediaAdFinder.scanUrlsAsync(
            ad,
            adConfig?.rewardedConfigDetails?.jsonMD
        ) {
            if (it == null) {
                MibeFenLogger.reportSevereFlag("Can not extract URLs from PangleRewardedJsonAdNetwork!", true)
            } else {
                blockDetector.hasBlocked(it)
            }
        }
        return ad
    }

    override fun onAdDisplayed(ad: Any?) {
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, ad)

        // If the displayed object is not an Activity, the current activity from ReflectionUtils is
        // used, and it may be null.
        val activity = (ad as? Activity) ?: ReflectionUtils.getCurrentActivity()

        adAdapter.show(activity)

        getEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity)

        val webview = WebViewUtils.findWebView(activity?.window?.decorView?.rootView)

        if (webview == null) {
            MibeFenLogger.reportSevereFlag("Can not extract Webview from PangleRewardedJsonAdNetwork!", true)
        }

        // attachView is called even when no WebView was found, after that failure is flagged.
        blockDetector.attachView(webview)

    }

    override fun extractAdData(ad: Any?) = ad


    companion object {

        fun createAdapterConfig(params: AdLoadParams) = AdAdapterConfig2(
            FeaturesParams(
                params.getEventBus(),
                params.getCoroutineScope(),
                AdSdk.PANGLE,
                AdFormat.REWARDED,
                "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
                playerMuter = createPlayerMuter(params)
            )
        )

        fun createPlayerMuter(params: AdLoadParams) = VideoPlayerMuter(
            PlayerParams(
                AdSdk.PANGLE,
                AdFormat.REWARDED,
                MarkupType.JSON,
                params.getCoroutineScope(),
                AdObjectType.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD
            )
        )
    }

}
