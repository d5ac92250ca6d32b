package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class RendererSelector implements AdProvider {

    public final String adUnitId;

    public RendererSelector(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public AdAdapter selectRenderer(AdLoadParams adLoadParams) {
        if (adLoadParams.getAdContainer() == null) {
            return null;
        }
        Object ad = AdObjectResolver.INSTANCE.resolveObject(adLoadParams);
        if (ad == null) {
            return null;
        }
        RendererChecker rendererChecker = new RendererChecker(adLoadParams, adUnitId);
        adLoadParams.setChecker(rendererChecker);
        rendererChecker.setAdReference(new WeakReference<Object>(ad));
        return rendererChecker.isVastAd()
                ? new PrebidBannerAd(adLoadParams)
                : rendererChecker.isWebView()
                ? new PrebidBannerAdapter(adLoadParams)
                : new PrebidBannerAdapter2(adLoadParams);
    }
}
