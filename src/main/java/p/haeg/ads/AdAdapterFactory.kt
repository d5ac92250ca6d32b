/*
 * Opens the engine's session of a GAM interstitial that a Prebid bid fills, as RendererSelector
 * does for banners and WebViewSessionFactory for rewarded ads: the bid of the ad's cache id is read
 * into the load's extractor, then the VAST interstitial session watches the ad.
 */
package p.haeg.ads

import java.lang.ref.WeakReference

class AdAdapterFactory(val cacheId: String) : AdProvider {
    override fun createSession(adLoadParams: AdLoadParams): AdSession3? {
        val ad = AdObjectResolver.INSTANCE.resolveObject(adLoadParams) ?: return null
        val observer = AdObserver(adLoadParams, cacheId)
        adLoadParams.mediationAd = observer
        observer.setRef(WeakReference(ad))
        return PrebidInterstitialPresenter(adLoadParams)
    }
}
