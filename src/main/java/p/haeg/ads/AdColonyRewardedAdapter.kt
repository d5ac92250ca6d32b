/*
 * Connects an AdColony rewarded ad to the shared adapter base. Construction reads the AdColony
 * rewarded network config first, then initializes the base with the ad object and its metadata.
 * Loading reports the ad as not verified, with the reason that validation happens on display. On
 * display the wrapper is shown on the current activity and an activity-displayed event is
 * published. The AdColonyInterstitial is then looked up inside the ad, and a poller runs
 * WebViewLoader until a WebView turns up or time runs out, passing the result to the view
 * callback.
 */
package p.haeg.ads

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(
    params: AdLoadParams
) : AdAdapterBase(
    params,
    AdAdapterConfig2(
        FeaturesParams(
            params.getEventBus(),
            params.getCoroutineScope(),
            AdSdk.ADCOLONY,
            AdFormat.REWARDED,
            "com.adcolony.sdk.AdColonyInterstitialActivity"
        )
    ), false
) {
    /**
     * Read by createWrapper, onAdDisplayed and WebViewLoader; any read before loadRewardedAd runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rewardedAd: AdColonyRewardedConfig

    init {
        // Runs before initialize so that rewardedAd is already set for any later override that
        // reads it, such as createWrapper.
        loadRewardedAd()

        initialize(params.adObject, params.getAdMetadata(), null, null)
    }

    fun loadRewardedAd() {
        // The cast throws ClassCastException if the config stored for ADCOLONY/REWARDED is of
        // another type.
        rewardedAd =
            AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.ADCOLONY, AdFormat.REWARDED) as AdColonyRewardedConfig
    }

    override fun onAdLoaded(ad: Any?) {
        // Nothing is checked at load time: the ad is reported as not verified with
        // AD_VALIDATED_ON_DISPLAY, along with the referent and the verification listener.
        adLoadParams.getReporter().notifyNotVerified(
            adLoadParams.getAdMetadata().referent,
            AdFormat.REWARDED,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            AdSdk.ADCOLONY,
            adLoadParams.getVerificationListener()
        )
    }

    override fun createWrapper(ad: Any?, metadata: AdMetadata) {
        adWrapper = AdColonyAd(
            AdObjectType.ADCOLONY_REWARDED_CID,
            ad,
            metadata,
            AdFormat.REWARDED,
            rewardedAd
        )
    }

    /**
     * Delegates to the wrapper that createWrapper assigned.
     */
    override fun release() {
        adWrapper.release()
    }

    override fun onAdDisplayed(ad: Any?) {
        super.onAdDisplayed(ad)
        val activity = ReflectionUtils.getCurrentActivity()
        adWrapper.show(activity)
        eventBus.publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)


        // Searches the ad for the interstitial with the md value from adObjectDetails; a null
        // result skips polling and raises a severe flag instead.
        val interstitial = ObjectSearch.find(
            AdColonyInterstitial::class.java,
            ad,
            rewardedAd.adObjectDetails.md
        )

        interstitial?.run {
            // Used only to report in the failure message how many milliseconds polling took.
            val startTime = System.currentTimeMillis()
            val webviewConfig = rewardedAd.pollerDetails

            // Starts after initialDelayMS, lets the delay grow by delayMultiplayer between tries,
            // and stops at timeoutMS, all inside the adapter's coroutine scope; the callback gets
            // the WebView, or null if none was found.
            DynamicPoller.startPolling(
                CoroutineConfig(
                    webviewConfig.initialDelayMS,
                    webviewConfig.timeoutMS,
                    webviewConfig.delayMultiplayer,
                    adLoadParams.getCoroutineScope(),
                    AdColonyRewardedAdapter::class.java.simpleName,
                    "Adcolony Webview"
                ),
                AdColonyRewardedAdapter.WebViewLoader(interstitial, this@AdColonyRewardedAdapter),
                { result ->
                    result?.let {
                        viewCallback.attachView(it)
                    } ?: run {
                        MibeFenLogger.reportSevereFlag("AdColony WebView not found in $this (md ${rewardedAd.webViewDetails.md}) by AdColonyRewardedAdapter.onAdDisplayed after ${System.currentTimeMillis() - startTime} ms", true)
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

    /**
     * The poller calls this on each try; every call searches the interstitial again with
     * webViewDetails.md read from the adapter at that moment, and returns null until the WebView
     * exists.
     */
    class WebViewLoader(
        private val interstitial: AdColonyInterstitial,
        private val adapter: AdColonyRewardedAdapter
    ) : Function0<WebView?> {
        override fun invoke(): WebView? {
            return ObjectSearch.findView(
                AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                WebView::class.java,
                interstitial,
                adapter.rewardedAd.webViewDetails.md
            )
        }
    }
}
