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

    private var targetProviderListener = getAdContent() as PAGBannerAdLoadListener

    init {
        init()
    }

    private var internalCallback = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(ad: PAGBannerAd) {
            prepareLoad()
            setAdRef(WeakReference(ad))
            ad.setAdInteractionListener(interactionListener)

            val metadata = createAdInfo(ad, null, null).apply {
                setSdk(AdSdk.PANGLE)
            }

            getScope()?.launch {
                setAdListener(
                    PangleBannerAdHandler(
                        AdLoadParams(
                            context = getAdContext(),
                            adInfo = metadata,
                            ad = ad,
                            config = getAdConfig(),
                            listener = listener
                        )
                    )
                )

                getAdListener()?.onAdLoaded(ad)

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

    private val interactionListener = object : PAGBannerAdInteractionListener {

        override fun onAdShowed() {
            getAdListener()?.also {
                val ads = getAdRef()?.get() as? PAGBannerAd
                it.onAdDisplayed(ads)
            }
        }

        override fun onAdClicked() {
            getAdListener()?.onAdClicked()
        }

        override fun onAdDismissed() {
            getAdListener()?.onAdClosed()
        }
    }

    fun createAdInfo(ad: PAGBannerAd?, creativeId: String?, bundle: Any?) = AdMetadata(
        AdSdk.PANGLE,
        ad ?: Any(),
        AdFormat.BANNER,
        (adRef?.get() as? PAGBannerAd)?.mediaExtraInfo?.get("tag_id") as? String,
    )
}
