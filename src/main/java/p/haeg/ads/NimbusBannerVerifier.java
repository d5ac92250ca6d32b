/*
 * Checks Nimbus banners through the ad container in the load params. The wrapper is built only
 * when a container exists, and without one onAdLoaded returns at once. When the ad loads, the
 * container is passed to the base handler, and the Nimbus response from the load request is
 * searched asynchronously for a WebView, which is attached to stateTracker. Display needs no extra
 * handling here.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.adsbynimbus.request.NimbusResponse;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class NimbusBannerVerifier extends BaseFullscreenAd {

    public NimbusBannerVerifier(AdLoadParams adLoadParams) {
        super(adLoadParams, new AdAdapterConfig2(
                new FeaturesParams(
                        adLoadParams.getEventBus(),
                        adLoadParams.getCoroutineScope(),
                        AdSdk.NIMBUS,
                        AdFormat.BANNER,
                        (String) null,
                        false,
                        null
                )
        ));
        attachAd(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdShown(Object adObject) {

    }

    @Override
    public void onAdLoaded(Object loadedAd) {
        // No container means no base load handling and no WebView search.
        if (getAdLoadParams().getAdContainer() == null) {
            return;
        }
        super.onAdLoaded(getAdLoadParams().getAdContainer());
        Class<?> viewClass = WebView.class;
        NimbusResponse nimbusResponse = NimbusResponseHelper.INSTANCE.getNimbusResponseFromRequest(getAdLoadParams());
        Integer methodCount = 10;
        WebAdController wvVerifier = this.stateTracker;
        // The cast to WebView matches the WebView.class search target; stateTracker is captured at
        // load time.
        ObjectSearch.findAsync(viewClass, nimbusResponse, methodCount, view -> wvVerifier.attachView((WebView) view));
    }

    @Override
    public void bindAd(Object container, AdMetadata metadata) {
        AdContainer adContainer = getAdLoadParams().getAdContainer();
        // The mediation ad is cast to NimbusCreative, and adWrapper is null when there is no
        // container.
        adWrapper = adContainer != null ? new NimbusBannerAd(adContainer, (NimbusCreative) getAdLoadParams().getMediationAd(), metadata, AdCreativeType2.NATIVE_BANNER_AD) : null;
    }

}
