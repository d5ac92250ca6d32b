/*
 * The engine's session of an InMobi banner, which AdNetworkRouter creates for INMOBI: it builds the
 * banner's wrapper (InMobiBannerAdWrapper, the creative read by the InMobi banner config) over the banner
 * view and opens the session; each load has the wrapper read the new creative.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class InMobiBannerAdapter extends AdAdapterBase {

    public final InMobiBannerConfig bannerConfig;

    public InMobiBannerAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI,
                AdFormat.BANNER, (String) null, false, null)), true);
        bannerConfig = (InMobiBannerConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.INMOBI, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = bannerConfig != null ? new InMobiBannerAdWrapper(ad, metadata, bannerConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
        }
    }
}
