/*
 * Wraps a Nimbus creative and optional metadata behind the AdBase and AdSettingsProvider getters.
 * Creative values such as key, value, kind and markup come from creative. Placement values come
 * from adMetadata, with fallbacks when it is null. Loading gives the creative a weak reference to
 * the container, and release clears the metadata.
 */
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
) : AdBase<Any>(), AdSettingsProvider {
    /**
     * The ad argument is ignored; both the key and getAdValue return the creative id.
     */
    override fun getAdKey(ad: Any?): String {
        return creative.creativeId
    }

    override fun getAdSettings(): AdCreativeType2? {
        return creativeType
    }

    override fun getAdValue(): String {
        return creative.creativeId
    }

    override fun getCreativeType(): AdCreativeType {
        return creative.creativeKind
    }

    override fun getAdUnitId(): String {
        // Returns an empty string when there is no metadata.
        return adMetadata?.placementKey ?: ""
    }

    override fun getPlacement(): String? {
        return adMetadata?.markup
    }

    override fun getContainer(): ViewGroup? {
        // Comes from the metadata's referent, not from the constructor's container, and is null if
        // that referent is not a ViewGroup.
        return adMetadata?.referent as? ViewGroup
    }

    override fun getMarkup(): String? {
        // MRAID markup is preferred, with VAST XML as the fallback.
        return creative.mraidMarkup ?: creative.vastXml
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.NIMBUS
    }

    override fun getDimensions(): AdDimensions {
        // Without metadata, default banner dimensions are returned.
        return adMetadata?.getDimensions(AdFormat.BANNER) ?: AdDimensions(AdFormat.BANNER)
    }

    /**
     * Unlike getAdSdk, which always returns NIMBUS, this returns whatever SDK the metadata holds.
     */
    override fun getSdk(): AdSdk? {
        return adMetadata?.sdk
    }

    override fun onAdLoaded(ad: Any?) {
        // A weak reference, so the creative does not keep the container reachable.
        creative.setRef(WeakReference(container))
    }

    override fun getErrorInfo(): NimbusCreative {
        return creative
    }

    override fun release() {
        super.release()
        adMetadata?.clear()
    }

    override fun onPause() {
    }

    override fun getAdTag(): String? {
        return null
    }
}
