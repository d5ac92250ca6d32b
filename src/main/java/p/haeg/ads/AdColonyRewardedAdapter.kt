package p.haeg.ads

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(
    params: AdLoadParams
) : FullscreenAdAdapter(
    params,
    AdDisplayTracker(
        AdDisplayConfig(
            params.context(),
            params.coroutineScope(),
            AdSdk.ADCOLONY,
            AdFormat.REWARDED,
            "com.adcolony.sdk.AdColonyInterstitialActivity"
        )
    ), false
) {
    private lateinit var rewardedAd: AdColonyRewardedWrapper

    init {
        loadRewardedAd()

        setupAdData(params.adObject(), params.adRequest(), null, null)
    }

    fun loadRewardedAd() {
        rewardedAd =
            AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.ADCOLONY, AdFormat.REWARDED) as AdColonyRewardedWrapper
    }

    override fun onAdLoaded(ad: Any?) {
        loadParams.verificationListener().onAdNotVerified(
            loadParams.adRequest().requestedAd(),
            AdFormat.REWARDED,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            AdSdk.ADCOLONY,
            loadParams.mediationAdUnitId()
        )
    }

    override fun createHelper(ad: Any?, metadata: AdMetadata?) {
        helper = AdColonyRewardedHelper(
            SearchTarget.ADCOLONY_REWARDED_CID,
            ad,
            metadata,
            AdFormat.REWARDED,
            rewardedAd
        )
    }

    override fun shutdown() {
        helper.dispose()
    }

    override fun onAdDisplayed(ad: Any?) {
        super.onAdDisplayed(ad)
        val activity = ReflectionUtils.currentActivity()
        helper.onActivityDisplayed(activity)
        eventBus.post(AdLifecycleEvent.ON_AD_ACTIVITY_DISPLAYED, activity)


        val interstitial = ObjectSearch.findInstance(
            AdColonyInterstitial::class.java,
            ad,
            rewardedAd.adObjectDetails().md
        )

        interstitial?.run {
            val startTime = System.currentTimeMillis()
            val webviewConfig = rewardedAd.pollerDetails()

            DynamicPoller.instance.startPolling(
                PollerConfig(
                    webviewConfig.getInitialDelayMS(),
                    webviewConfig.getTimeoutMS(),
                    webviewConfig.getDelayMultiplayer(),
                    loadParams.coroutineScope(),
                    AdColonyRewardedAdapter::class.java.simpleName,
                    "Adcolony Webview"
                ),
                AdColonyRewardedAdapter.WebViewLoader(interstitial, this@AdColonyRewardedAdapter),
                { result ->
                    result?.let {
                        webViewTracker.onWebViewFound(it)
                    } ?: run {
                        delayedSearchHandler.scheduleSearch(this, rewardedAd.webViewDetails().md, AdColonyRewardedAdapter::class.java, "onAdDisplayed", startTime - System.currentTimeMillis())
                    }
                }
            )
        } ?: run {
            MibeFenLogger.reportSevereFlag(
                "AdColonyInterstitial object is null, so we need to check MD...",
                true
            )
        }
    }

    class WebViewLoader(
        private val interstitial: AdColonyInterstitial,
        private val adapter: AdColonyRewardedAdapter
    ) : Function0<WebView?> {
        override fun invoke(): WebView? {
            return ObjectSearch.findByTarget(
                SearchTarget.ADCOLONY_REWARDED_WEBVIEW,
                WebView::class.java,
                interstitial,
                adapter.rewardedAd.webViewDetails().md
            )
        }
    }
}
