/*
 * Adapts a Prebid ad and its optional metadata to the AdBase interface for banners. Creative data
 * comes from the PrebidAdBase, while markup, container, dimensions, SDK and unit id come from the
 * metadata, with null or default fallbacks when the metadata is absent. onAdLoaded stores a weak
 * reference to the resolved ad object in the Prebid data. clear detaches the container listener
 * before the base and metadata cleanup.
 */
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
    AdBase<Any>(),
    AdSettingsProvider {

    override fun getMarkup(): String? {
        return metadata?.markup
    }

    override fun getContainer(): ViewGroup? {
        // Reads the container from the metadata's referent, not from the container field, and
        // returns null when the referent is not a ViewGroup.
        return metadata?.referent as? ViewGroup
    }

    override fun getAdValue(): String? = adData.getVastData()

    override fun getAdTag(): String? = adData.getMraidData()

    override fun getAdKey(ad: Any?): String = adData.getCreativeId()

    override fun getCreativeType(): AdCreativeType =
        adData.getMediaType()

    override fun getDimensions(): AdDimensions =
        metadata?.getDimensions(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)

    override fun getAdSettings(): AdCreativeType2? = type

    override fun getAdSdk(): AdSdk = AdSdk.PREBID

    override fun getSdk(): AdSdk? = metadata?.sdk

    override fun getErrorInfo(): PrebidAdBase = adData

    override fun getPlacement(): String? {
        return null
    }

    override fun getAdUnitId(): String {
        return metadata?.placementKey ?: ""
    }

    override fun onAdLoaded(ad: Any?) {
        // The WeakReference lets the resolved object be garbage collected even while the Prebid
        // data still refers to it.
        adData.setRef(WeakReference(AdObjectResolver.INSTANCE.resolveObject(container, metadata)))
    }

    override fun onPause() {

    }

    override fun clear() {
        (container as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.clear()
        metadata?.clear()
    }
}
