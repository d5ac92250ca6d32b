/*
 * Chooses the adapter for a Prebid banner. It sets a metadata extractor as the mediation ad and
 * extracts metadata from the ad through a weak reference. It then returns PrebidBannerAd2 for VAST
 * content and PrebidBannerAdapter3 otherwise.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class RendererFactory implements AdapterFactory {

    @Override
    public AdSession3 createAdapter(AdLoadParams config) {
        PrebidMetaExtractor prebidMetaExtractor = new PrebidMetaExtractor(config);
        config.setMediationAd(prebidMetaExtractor);
        prebidMetaExtractor.extractMetaData(new WeakReference<>(config.getAd()));
        if (prebidMetaExtractor.isVast()) {
            return new PrebidBannerAd2(config);
        } else {
            return new PrebidBannerAdapter3(config);
        }
    }

}
