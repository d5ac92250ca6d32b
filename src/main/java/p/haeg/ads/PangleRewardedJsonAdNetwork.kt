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
        loadConfig()
        prepareAdData(params.adObject(), params.adMetadata(), null)
    }

    override fun loadAdData(ad: Any?, metadata: AdMetadata?) {
        metadata ?: return
        adWrapper = adConfig?.let { config ->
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

    override fun onReset() {
        super.onReset()
        loadConfig()
    }

    fun loadConfig() {
        adConfig = AdConfigManager.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedConfig?
    }

    override fun getJsonData(ad: Any?): JSONObject? = adWrapper.getContent()?.getData() as? JSONObject

    override fun collectUrls(ad: Any?, tag: String?): Any? {

        MediaAdFinder.findUrls(
            rootObject = ad,
            path = adConfig?.rewardedConfigDetails?.getJsonMD()
        ) {
            if (it == null) {
                reportSevereFlag("Can not extract URLs from PangleRewardedJsonAdNetwork!", true)
            } else {
                contentCollector.addUrls(it)
            }
        }
        return ad
    }

    override fun onAdShown(ad: Any?) {
        submitVisibilityStatus(
            loadParams().adMetadata().isVisible()
        )

        eventPublisher().publish(AdEvent.ON_AD_DISPLAYED, ad)

        val activity = (ad as? Activity) ?: ReflectionUtils.getCurrentActivity()

        adWrapper.attachActivity(activity)

        eventPublisher().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        eventPublisher().publish(AdEvent.ON_AD_PLAYER_DATA_READY, activity)

        val webview = WebViewFinder.findWebView(activity?.window?.decorView?.rootView)

        if (webview == null) {
            reportSevereFlag("Can not extract Webview from PangleRewardedJsonAdNetwork!", true)
        }

        contentCollector.setWebView(webview)

    }

    override fun passThrough(ad: Any?) = ad


    companion object {

        fun createAdapterConfig(params: AdLoadParams) = AdAdapterConfig(
            FeaturesParams(
                params.eventBus(),
                params.coroutineScope(),
                AdSdk.PANGLE,
                AdFormat.REWARDED,
                "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
                playerMuter = createPlayerMuter(params)
            )
        )

        fun createPlayerMuter(params: AdLoadParams) = PlayerMuter(
            PlayerParams(
                AdSdk.PANGLE,
                AdFormat.REWARDED,
                MarkupType.JSON,
                params.coroutineScope(),
                AdObjectType.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD
            )
        )
    }

}
