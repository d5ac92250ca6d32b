/*
 * Puts itself between a Pangle banner load and the load listener taken from the config: loading
 * code gets this adapter's own listener through getAdObject. On a successful load it keeps a weak
 * reference to the ad and hooks up an interaction listener. It then builds metadata and, inside a
 * coroutine, creates an AdWrapper and reports the load to it. Only after that does it forward
 * onAdLoaded to the original listener on the main thread. Show, click and dismiss events are then
 * passed to that wrapper, and load errors go straight to the original listener.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PangleBannerAdapter(adapterConfig: AdAdapterConfig) :
    AdWrapperBase2<PAGBannerAd>(adapterConfig) {

    /**
     * The cast throws ClassCastException when the configured listener is not a
     * PAGBannerAdLoadListener.
     */
    private var targetProviderListener = adapterConfig.loadListener() as PAGBannerAdLoadListener

    init {
        initAdapter()
    }

    private var internalCallback = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(ad: PAGBannerAd) {
            // Called before adRef is replaced, so whatever it clears belongs to the earlier ad
            // rather than this one.
            releaseAdapter()
            adRef = WeakReference(ad)
            ad.setAdInteractionListener(interactionListener)

            // Must follow the adRef assignment, because createAdInfo reads tag_id from adRef and
            // not from its ad argument.
            val metadata = createAdInfo(ad, null, null).apply {
                setSdk(AdSdk.PANGLE)
            }

            scope?.launch {
                currentAdapter =
                    AdWrapper(
                        AdLoadParams(
                            adUnit = placement,
                            eventsBridge = metadata,
                            adObject = ad,
                            callbacks = stateJob,
                            listener = listener
                        )
                    )

                currentAdapter?.onAdLoaded(ad)

                // Runs after currentAdapter is set, so the original listener hears of the load
                // only once the wrapper can receive interaction events.
                withContext(Dispatchers.Main) {
                    targetProviderListener.onAdLoaded(ad)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            targetProviderListener.onError(code, message)
        }
    }

    override fun onAdapterInit() {

    }

    override fun onAdapterReady() {

    }

    override fun getAdObject(): PAGBannerAdLoadListener {
        return internalCallback
    }

    /**
     * Any event that arrives while currentAdapter is null is dropped by the safe calls below.
     */
    private val interactionListener = object : PAGBannerAdInteractionListener {

        override fun onAdShowed() {
            currentAdapter?.also {
                val ads = adRef?.get()
                it.onAdDisplayed(ads)
            }
        }

        override fun onAdClicked() {
            currentAdapter?.onAdClicked()
        }

        override fun onAdDismissed() {
            currentAdapter?.onAdClosed()
        }
    }

    /**
     * creativeId and bundle are ignored. A null ad becomes a placeholder Any(), and the tag id is
     * null when the extra is missing or is not a String.
     */
    fun createAdInfo(ad: PAGBannerAd?, creativeId: String?, bundle: Any?) = AdMetadata(
        AdSdk.PANGLE,
        ad ?: Any(),
        AdFormat.BANNER,
        adRef?.get()?.mediaExtraInfo?.get("tag_id") as? String,
    )
}
