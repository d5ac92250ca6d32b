/*
 * Opens the engine's session of a Prebid interstitial that AdMob or MAX mediates: the load's
 * extractor reads the bid named in the mediation adapter's extras, and the VAST interstitial
 * session watches the ad with the default (uncached) reflection ids, since the SDK config keys no
 * per-mediator ids for this format.
 */
package p.haeg.ads

class AdMobInterstitialLoader : AdProvider {
    override fun createSession(adLoadParams: AdLoadParams): AdSession3 {
        adLoadParams.mediationAd = PrebidMetaExtractor(adLoadParams)
        return PrebidInterstitialAdapter2(adLoadParams, PrebidMediationRefIdParams())
    }
}
