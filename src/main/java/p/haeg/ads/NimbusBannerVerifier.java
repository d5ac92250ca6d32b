package p.haeg.ads;

import android.webkit.WebView;

import com.adsbynimbus.request.NimbusResponse;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class NimbusBannerVerifier extends BaseFullscreenAd {

    public NimbusBannerVerifier(AdLoadParams adLoadParams) {
        super(adLoadParams, new AdFeaturesConfig(
                new FeaturesParams(
                        adLoadParams.getEventBus(),
                        adLoadParams.getCoroutineScope(),
                        AdSdk.NIMBUS,
                        AdFormat.BANNER,
                        null,
                        false,
                        null,
                        112,
                        null
                )
        ));
        initialize(adLoadParams.getAdObject(), adLoadParams.getMetadata(), null);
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
        if (getFullscreenAd().getAdContainer() == null) {
            return;
        }
        super.onAdLoaded(getFullscreenAd().getAdContainer());
        Class<?> viewClass = WebView.class;
        NimbusResponse nimbusResponse = NimbusResponseHelper.INSTANCE.getNimbusResponseFromRequest(getFullscreenAd());
        Integer methodCount = 10;
        WebViewAdVerifier wvVerifier = this.wvVerifier;
        ObjectSearch.findAsync(viewClass, nimbusResponse, methodCount, view -> wvVerifier.attachWebView((WebView) view));
    }

    @Override
    public void createAdapter(Object container, AdMetadata metadata) {
        AdContainer adContainer = getFullscreenAd().getAdContainer();
        adVerifier = adContainer != null ? new NimbusBannerAd(adContainer, (NimbusCreative) getFullscreenAd().getCreative(), metadata, CreativeType.NATIVE_BANNER_AD) : null;
    }

}
