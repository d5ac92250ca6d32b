/*
 * The engine's session of a Fyber banner, which the router creates under the name of its wrapper.
 * FyberBannerAdapter wraps the banner, and its FyberSpotAdapter finds the shown spot, its creative id
 * and its HTML when the banner loads; the WebView check of AdAdapterBase gives the ad's state.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FyberBannerAd extends AdAdapterBase {

    public FyberBannerConfig bannerConfig;

    public FyberBannerAd(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.FYBER, AdFormat.BANNER, (String) null, false, null)), false);
        bannerConfig = (FyberBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.FYBER, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new FyberBannerAdapter(ad, metadata, bannerConfig);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
    }
}
