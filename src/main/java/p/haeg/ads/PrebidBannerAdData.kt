package p.haeg.ads

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class PrebidBannerAdData(
    private val container: AdContainer,
    private val adData: PrebidAdBase,
    private val metadata: AdMetadata? = null,
    private val type: AdCreativeType2? = null
) :
    BaseAdWrapper<AdContainer, PrebidAdBase>(),
    AdSettingsProvider {

    override fun getPlacementId(): String? {
        return metadata?.markup
    }

    override fun getAdContainer(): ViewGroup? {
        return metadata?.referent as? ViewGroup
    }

    override fun getAdKey(): String = adData.vastData

    override fun getBidId(): String? = adData.mraidData

    override fun getCreativeId(ad: Any?): String = adData.creativeId

    override fun getFormatInfo(): AdCreativeType =
        adData.mediaType

    override fun getFormatConfig(): AdDimensions =
        metadata?.getDimensions(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)

    override fun getAdSettings(): AdCreativeType2? = type

    override fun getAdSdk(): AdSdk = AdSdk.PREBID

    override fun getMediatedSdk(): AdSdk? = metadata?.sdk

    override fun getAdWrapper(): PrebidAdBase = adData

    override fun getBannerView(): Void? {
        return null
    }

    override fun getAdUnitId(): String {
        return metadata?.placementKey ?: ""
    }

    override fun onAdLoaded(ad: Any?) {
        adData.fetchUrl(WeakReference(AdObjectResolver.instance.resolveObject(container, metadata)))
    }

    override fun onDetached() {

    }

    override fun destroy() {
        (container as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.destroy()
        metadata?.clear()
    }
}
