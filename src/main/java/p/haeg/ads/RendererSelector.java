/*
 * Chooses the Prebid banner session type for an ad load. With a container and a resolvable ad
 * object, it registers an AdObserver as the mediation ad and picks the VAST, JSON or fallback
 * adapter; otherwise it returns null.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class RendererSelector implements AdProvider {

    public final String adUnitId;

    public RendererSelector(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public AdSession3 createSession(AdLoadParams adLoadParams) {
        if (adLoadParams.getAdContainer() == null) {
            return null;
        }
        Object ad = AdObjectResolver.INSTANCE.resolveObject(adLoadParams);
        if (ad == null) {
            return null;
        }
        AdObserver rendererChecker = new AdObserver(adLoadParams, adUnitId);
        adLoadParams.setMediationAd(rendererChecker);
        // The observer gets the ad, weakly referenced, before its VAST and JSON checks run.
        rendererChecker.setRef(new WeakReference<Object>(ad));
        return rendererChecker.isVast()
                ? new PrebidBannerAd(adLoadParams)
                : rendererChecker.isJson()
                ? new PrebidBannerAdapter(adLoadParams)
                : new PrebidBannerAdapter2(adLoadParams);
    }
}
