/*
 * Wraps Pangle rewarded ad loading so that the caller's load listener, taken from the config,
 * hears of a loaded ad only after the ad is being tracked. When Pangle delivers an ad,
 * adLoadListener keeps it in adRef, installs interactionListener and builds AdMetadata. In the
 * scope it then creates a PangleRewardedJsonAdNetwork before forwarding onAdLoaded on the main
 * thread. Show, click and dismiss events are relayed to that adapter, and load errors go straight
 * to the caller.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PangleRewardedAdLoader(config: AdAdapterConfig) : AdWrapperBase2<PAGRewardedAd?>(config) {

    var loadListener: PAGRewardedAdLoadListener = config.getAdListener() as PAGRewardedAdLoadListener

    init {
        initAdapter()
    }

    override fun onAdapterInit() {
    }

    override fun onAdapterReady() {
    }

    val adLoadListener: PAGRewardedAdLoadListener = object : PAGRewardedAdLoadListener {
        override fun onAdLoaded(ad: PAGRewardedAd) {

            releaseAdapter()
            // Only a weak reference is kept, so adRef?.get() can return null once the ad has been
            // collected; onAdShowed would then pass null to the adapter.
            adRef = WeakReference<PAGRewardedAd?>(ad)

            ad.setAdInteractionListener(interactionListener)

            val adData = createAdData(ad, null, null)

            adData.setSdk(AdSdk.PANGLE)

            scope?.launch {

                val params = AdLoadParams(
                    placement,
                    adData,
                    ad,
                    stateJob,
                    listener
                )

                currentAdapter = PangleRewardedJsonAdNetwork(params)

                currentAdapter?.onAdLoaded(ad)

                // The caller's onAdLoaded runs after the adapter has received the ad, and it runs
                // on the main thread.
                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(ad)
                }
            }

        }

        override fun onError(code: Int, message: String?) {
            loadListener.onError(code, message)
        }
    }

    override fun getAdObject(): PAGRewardedAdLoadListener = adLoadListener

    val interactionListener: PAGRewardedAdInteractionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {
                currentAdapter?.onShown(adRef?.get())
            }

            override fun onAdClicked() {
                currentAdapter?.onAdClicked()
            }

            override fun onAdDismissed() {
                currentAdapter?.onAdClosed()
            }

            override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
            }

            override fun onUserEarnedRewardFail(code: Int, message: String?) {
            }
        }

    /**
     * A null ad is replaced by a plain Object. The last field is the tag_id String from the media
     * extra info of the ad held in adRef, or null if it is absent or not a String. Because
     * onAdLoaded sets adRef first, this reads the ad that was just loaded.
     */
    fun createAdData(ad: PAGRewardedAd?, tag: String?, extra: Any?): AdMetadata {
        return AdMetadata(
            AdSdk.PANGLE,
            ad ?: Object(),
            AdFormat.REWARDED,
            adRef?.get()?.let { it.mediaExtraInfo?.get("tag_id") as? String }
        )
    }

}
