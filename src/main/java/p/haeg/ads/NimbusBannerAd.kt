package p.haeg.ads

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class NimbusBannerAd(
    private val container: AdContainer,
    private val creative: NimbusCreative,
    private val adMetadata: AdMetadata? = null,
    private val creativeType: AdCreativeType2? = null
) : AdBase(), AdSettingsProvider {
    override fun getCreativeId(ad: Any?): String {
        return creative.creativeId
    }

    override fun getCreativeType(): AdCreativeType2? {
        return creativeType
    }

    override fun getAdId(): String {
        return creative.adId()
    }

    override fun getAdCreativeType(): AdCreativeType {
        return creative.adCreativeType()
    }

    override fun getAdUnitId(): String {
        return adMetadata?.adUnitId() ?: ""
    }

    override fun getPlacementId(): String? {
        return adMetadata?.placementId()
    }

    override fun getAdViewGroup(): ViewGroup? {
        return adMetadata?.adView() as? ViewGroup
    }

    override fun getAdMarkup(): String {
        return creative.adMarkup()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.NIMBUS
    }

    override fun getAdDimensions(): AdDimensions {
        return adMetadata?.adDimensions(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
    }

    override fun getMediationSdk(): AdSdk? {
        return adMetadata?.mediationSdk()
    }

    override fun onAdLoaded(ad: Any?) {
        creative.attachContainer(WeakReference(container))
    }

    override fun getCreative(): NimbusCreative {
        return creative
    }

    override fun release() {
        super.release()
        adMetadata?.clear()
    }

    override fun onAdShown() {
    }

    override fun getMediaView(): Void? {
        return null
    }
}
