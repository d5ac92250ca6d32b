/*
 * Wraps a GAM rewarded interstitial load and its later display. The load callback stores the
 * loaded ad on the wrapped object and works out which mediation adapter served it. On the
 * background scope it then builds metadata and asks AdNetworkRouter for a network-specific
 * adapter. If none resolves, the host listener is told at once; otherwise that adapter becomes
 * currentAdapter and, on the main thread, the host listener is notified, the app's own full-screen
 * callback is saved and onAdapterReady installs this class's callback. That callback forwards
 * every event to the saved one, reports shown and closed to currentAdapter, and clears the stored
 * ad after dismissal or a show failure.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewardedinterstitial.AHGAMRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GamRewardedInterstitialAdapter(
    private val parentListener: AdAdapterConfig,
) : AdWrapperBase2<AHGAMRewardedInterstitialAd>(parentListener) {

    /**
     * The full-screen callback the app had set on the ad before onAdapterReady replaced it; every
     * event is forwarded here so the app still receives them.
     */
    var fullScreenCallback: FullScreenContentCallback? = null

    private val loadCallback = object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
            super.onAdLoaded(rewardedInterstitialAd)
            releaseAdapter()
            // The ad is stored before the coroutine starts because createAdWrapper, onAdapterReady
            // and clearRewardedAd all read it back through adRef.
            adRef.get()?.setRewardedInterstitialAd(rewardedInterstitialAd)

            // First adapter that answered without error, else the GAM name
            val mediationAdapterName = rewardedInterstitialAd.responseInfo
                .adapterResponses
                .firstOrNull { it.adError == null && !it.adapterClassName.isNullOrEmpty() }
                ?.adapterClassName
                ?: AdSdk.GAM.getName()
            // onAdLoaded returns before any listener is notified; everything below runs later on
            // the scope.
            scope.launch {
                val adData = createAdWrapper(adRef.get()!!, null, null)
                AdMobResponseUtils.applyMediationCredentials(rewardedInterstitialAd.responseInfo, adData)
                AdMobResponseUtils.applyBiddingWinner(rewardedInterstitialAd, adData, mediationAdapterName)
                val adSdk = AdNetworkRouter.resolveSdk(
                    AdSdk.GAM, adData.placementKey, adData.hasMarkup(),
                    mediationAdapterName, AdFormat.REWARDED_INTERSTITIAL
                )
                // If the host's listener is not a RewardedInterstitialAdLoadCallback, the load
                // reaches no listener.
                val listener = parentListener.getAdListener() as? RewardedInterstitialAdLoadCallback
                // With no resolved SDK, no adapter is created, the callback is never swapped, and
                // the listener is called on Dispatchers.Main.
                if (adSdk == null) {
                    withContext(Dispatchers.Main) {
                        listener?.onAdLoaded(rewardedInterstitialAd)
                    }
                } else {
                    val adAdapter = AdNetworkRouter.createAdMobAdapter(
                        adSdk, AdLoadParams(
                            placement, adData, rewardedInterstitialAd,
                            stateJob, this@GamRewardedInterstitialAdapter.listener, inAppBidding = adResponseSource
                        )
                    )
                    currentAdapter = adAdapter
                    currentAdapter?.onAdLoaded(rewardedInterstitialAd)
                    withContext(Dispatchers.Main) {
                        listener?.onAdLoaded(rewardedInterstitialAd)
                        // Read after the host listener has run, so a callback the app sets inside
                        // its onAdLoaded is the one captured before onAdapterReady overwrites it.
                        fullScreenCallback = rewardedInterstitialAd.fullScreenContentCallback
                        onAdapterReady()
                    }
                }
            }
        }

        // A failed load creates no adapter and changes no state; the error is only forwarded.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            (parentListener.getAdListener() as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(
                loadAdError
            )
        }
    }

    private val fullScreenContentCallback = object : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        // currentAdapter hears of the close before it is released, then the app is told, and only
        // then is the ad cleared.
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            currentAdapter?.onAdClosed()
            releaseAdapter()
            fullScreenCallback?.onAdDismissedFullScreenContent()
            clearRewardedAd()
        }

        // A show failure is forwarded and the ad cleared, but currentAdapter is neither told nor
        // released.
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            clearRewardedAd()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenCallback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            currentAdapter?.onAdShown(adRef.get()?.rewardedInterstitialAd)
            fullScreenCallback?.onAdShowedFullScreenContent()
        }

        // The callback is detached before the ad is dropped, so adRef no longer holds the
        // dismissed ad.
        fun clearRewardedAd() {
            adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adRef.get()?.setRewardedInterstitialAd(null)
        }
    }

    override fun onAdapterReady() {
        adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenContentCallback
    }

    /**
     * Returns the same load callback instance as getLoadCallback.
     */
    override fun getAdObject(): RewardedInterstitialAdLoadCallback = getLoadCallback()

    override fun onAdapterInit() {
    }

    fun getLoadCallback(): RewardedInterstitialAdLoadCallback = loadCallback

    fun createAdWrapper(
        adObject: AHGAMRewardedInterstitialAd,
        networkExtras: String?,
        config: Any?
    ): AdMetadata {
        // Also records adUnitId on the base class as a side effect of building the metadata.
        adUnitId = adObject.rewardedInterstitialAd?.adUnitId
        return AdMetadata(
            AdSdk.GAM,
            adObject.rewardedInterstitialAd,
            AdFormat.REWARDED,
            adObject.rewardedInterstitialAd.adUnitId
        )
    }
}
