/*
 * The engine's session of an ironSource banner, which AdNetworkRouter creates for IRONSOURCE: it builds
 * the banner's IronSourceBannerAd (the creative read by the ironSource banner config) over the banner
 * view and opens the session; each load has the wrapper read the new creative.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class IronSourceBannerAdapter extends AdAdapterBase {

    public final IronSourceBannerConfig bannerConfig;

    public IronSourceBannerAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.IRONSOURCE,
                AdFormat.BANNER, (String) null, false, null)), true);
        bannerConfig = (IronSourceBannerConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.IRONSOURCE, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = bannerConfig != null ? new IronSourceBannerAd(ad, metadata, bannerConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
        }
    }
}
