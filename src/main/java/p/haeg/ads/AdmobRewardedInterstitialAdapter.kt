/*
 * Wraps AdMob rewarded-interstitial loading so each loaded ad can be traced to the network that
 * served it. On load, the callback stores the ad in the referenced wrapper and picks the served
 * adapter class. A coroutine then builds AdMetadata and asks AdLoaderFactory for the final
 * network. If one is found, it creates an adapter for that network and forwards onAdLoaded to the
 * publisher on the main thread. There it saves the publisher's full-screen callback and swaps in
 * its own, which tells currentAdapter first and then relays to the saved callback.
 */
package p.haeg.ads

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdmobRewardedInterstitialAdapter(
    private val adListener: AdAdapterConfig,
) : AdWrapperBase2<AHAdmobRewardedInterstitialAd>(adListener) {

    /**
     * The publisher's callback, taken from the ad before onAdapterReady replaces it. Every wrapper
     * event is relayed to it.
     */
    private var fullScreenCallback: FullScreenContentCallback? = null

    override fun onAdapterInit() {
    }

    /**
     * Must run after fullScreenCallback has been saved, or the publisher's original callback would
     * be overwritten before it was captured.
     */
    override fun onAdapterReady() {
        adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback =
            fullScreenContentCallback
    }

    override fun getAdObject(): RewardedInterstitialAdLoadCallback = loadListener

    private val loadCallback = object : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            super.onAdLoaded(ad)
            // Drops any adapter left from an earlier ad before the new ad is stored.
            releaseAdapter()
            adRef.get()?.setRewardedInterstitialAd(ad)
            var adapterClassName: String? = null
            // The first response with no error and a non-empty class name wins. For example, if
            // the first response failed and the second succeeded, the second's class is used. If
            // none qualifies, the AdMob SDK name is used instead.
            for (responseInfo in ad.responseInfo.adapterResponses) {
                if (responseInfo.adError == null && !TextUtils.isEmpty(responseInfo.adapterClassName)) {
                    adapterClassName = responseInfo.adapterClassName
                    break
                }
            }

            val servedAdapter: String = adapterClassName ?: AdSdk.ADMOB.getName()
            // createAdInstance is called after setRewardedInterstitialAd above, and it asserts
            // that the reference still holds a wrapper.
            scope.launch {
                val adMetadata = createAdInstance(
                    adRef.get()!!,
                    null,
                    null
                )
                AdMobResponseUtils.applyMediationCredentials(ad.responseInfo, adMetadata)
                AdMobResponseUtils.applyBiddingWinner(ad, adMetadata, servedAdapter)
                val newAdapterClass = AdNetworkRouter.resolveSdk(
                    AdSdk.ADMOB,
                    adMetadata.getPlacementKey(),
                    adMetadata.hasMarkup(),
                    servedAdapter,
                    AdFormat.REWARDED_INTERSTITIAL
                )
                val proxy = adListener.publisherListener as? RewardedInterstitialAdLoadCallback
                // With no final network found, the publisher gets onAdLoaded on the main thread,
                // and the full-screen wrapper is never installed.
                if(newAdapterClass == null) {
                    withContext(Dispatchers.Main) {
                        proxy?.onAdLoaded(ad)
                    }
                    return@launch
                }
                currentAdapter = AdNetworkRouter.createAdMobAdapter(
                    newAdapterClass,
                    AdLoadParams(
                        placement,
                        adMetadata,
                        ad,
                        stateJob,
                        listener,
                        null,
                        null,
                        null,
                        adResponseSource,
                    )
                )
                // The network adapter is told about the load before the publisher is.
                currentAdapter?.onAdLoaded(ad)
                // The publisher notification, the callback capture and the callback swap all
                // happen together on the main thread, in that order.
                withContext(Dispatchers.Main) {
                    proxy?.onAdLoaded(ad)
                    fullScreenCallback = ad.fullScreenContentCallback
                    onAdapterReady()
                }
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            (adListener.publisherListener as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(
                loadAdError
            )
        }
    }

    private val fullScreenContentCallback = object : FullScreenContentCallback() {
        // Each event goes to currentAdapter, when one exists, before the publisher's saved
        // callback.
        override fun onAdClicked() {
            super.onAdClicked()
            currentAdapter?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // The adapter is closed and cleared before the publisher hears of the dismissal. Ad
            // references are cleared last.
            currentAdapter?.onAdClosed()
            releaseAdapter()
            fullScreenCallback?.onAdDismissedFullScreenContent()
            clearAdReferences()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // A show failure does not reach currentAdapter; it only relays to the publisher and
            // detaches.
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            clearAdReferences()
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

        // Removes the wrapper callback and drops the stored ad, so later events are not relayed
        // through this ad.
        private fun clearAdReferences() {
            adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adRef.get()?.setRewardedInterstitialAd(null)
        }
    }

    val loadListener: RewardedInterstitialAdLoadCallback
        get() = loadCallback

    fun createAdInstance(
        adInstance: AHAdmobRewardedInterstitialAd,
        tag: String?,
        extra: Any?,
    ): AdMetadata {
        val rewardedInterstitialAd = adInstance.rewardedInterstitialAd
        // Updates the inherited adUnitId as a side effect, even when the wrapper holds no ad.
        adUnitId = rewardedInterstitialAd?.adUnitId
        return AdMetadata(
            AdSdk.ADMOB,
            rewardedInterstitialAd,
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd!!.adUnitId
        )
    }

}
