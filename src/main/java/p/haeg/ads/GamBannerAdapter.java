/*
 * The engine's session of a Google Ad Manager banner, which AdNetworkRouter creates for GAM: the twin of
 * AdMobBannerAdapter, its wrapper reporting GAM as the banner's network.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class GamBannerAdapter extends AdAdapterBase {

    public GamBannerAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.GAM,
                AdFormat.BANNER, (String) null, false, null)), false);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new AdMobBannerAdapter.BannerWrapper(AdSdk.GAM, ad, metadata);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), null, null);
    }
}
