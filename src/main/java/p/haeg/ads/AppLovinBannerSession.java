/*
 * The engine's session of an AppLovin banner, which AdNetworkRouter creates for APPLOVIN (the banner's
 * wrapper is AppLovinBannerAdapter, which reads the creative by the AppLovin banner config): each load
 * has the wrapper read the new creative, and the banner's WebView goes to the WebView check.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AppLovinBannerSession extends AdAdapterBase {

    public final AppLovinBannerConfig bannerConfig;

    public AppLovinBannerSession(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.APPLOVIN,
                AdFormat.BANNER, (String) null, false, null)), true);
        bannerConfig = (AppLovinBannerConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.APPLOVIN, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = bannerConfig != null ? new AppLovinBannerAdapter(ad, metadata, bannerConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
        }
    }
}
