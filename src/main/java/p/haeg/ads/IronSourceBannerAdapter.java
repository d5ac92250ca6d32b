package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

/** The ironSource banner's verifier (the router's): its wrapper IronSourceBannerAd reads the banner's bid, the WebView check watches the banner. */
public class IronSourceBannerAdapter extends AdAdapterBase {

    public IronSourceBannerConfig config;

    public IronSourceBannerAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.IRONSOURCE, AdFormat.BANNER, (String) null, false, null)), false);
        config = (IronSourceBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new IronSourceBannerAd(ad, metadata, config);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
    }
}
