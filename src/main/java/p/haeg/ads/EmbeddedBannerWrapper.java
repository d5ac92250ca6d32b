/*
 * The banner that GAM renders inside Prebid's GAM event handler when GAM wins the auction (its
 * "embeddedBanner"): its ad view is looked up in it and handed to the router's GAM banner session, as a
 * GAM banner's own load does.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdView;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class EmbeddedBannerWrapper extends AdWrapperBase2<Object> {

    public EmbeddedBannerWrapper(AdAdapterConfig host) {
        super(host);
    }

    public void process(Object embeddedBanner) {
        AdView adView = embeddedBanner instanceof AdView ? (AdView) embeddedBanner
                : ObjectSearch.find(AdView.class, embeddedBanner, null);
        if (adView == null) {
            return;
        }
        releaseAdapter();
        adUnitId = adView.getAdUnitId();
        AdMetadata metadata = new AdMetadata(AdSdk.GAM, adView, AdFormat.BANNER, adUnitId);
        currentAdapter = AdNetworkRouter.createBannerAdapter(AdSdk.GAM,
                new AdLoadParams(placement, metadata, adView, stateJob, listener, null, null, null, adResponseSource));
        if (currentAdapter != null) {
            currentAdapter.onAdLoaded(adView);
        }
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return null;
    }

    @Override
    public void onAdapterInit() {
    }

    @Override
    public void onAdapterReady() {
    }
}
