/*
 * The engine's session of a Meson banner. MesonBannerAd wraps the banner; Meson banners carry no
 * creative to extract, so the session reports the ad with the ids that the mediation passed and the
 * WebView check of AdAdapterBase gives its state.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class MesonBannerAdapter extends AdAdapterBase {

    public BannerConfig bannerConfig;

    public MesonBannerAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.MESON, AdFormat.BANNER, (String) null, false, null)), false);
        bannerConfig = (BannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.MESON, AdFormat.BANNER);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new MesonBannerAd(ad, metadata, bannerConfig);
    }
}
