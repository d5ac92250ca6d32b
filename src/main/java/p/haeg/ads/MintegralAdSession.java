/*
 * The engine's session of one loaded Mintegral banner, which MintegralBannerAdapter opens on each load and
 * AdNetworkRouter creates for MINTEGRAL: its wrapper is MintegralBannerAd, which reads the banner's
 * campaign (creative id, HTML) by the Mintegral banner config, and the banner's WebView goes to the
 * WebView check.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class MintegralAdSession extends AdAdapterBase {

    public final MintegralBannerConfig bannerConfig;

    public MintegralAdSession(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.MINTEGRAL,
                AdFormat.BANNER, (String) null, false, null)), false);
        bannerConfig = (MintegralBannerConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.MINTEGRAL, AdFormat.BANNER);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = bannerConfig != null ? new MintegralBannerAd(ad, metadata, bannerConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), null, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
        }
    }
}
