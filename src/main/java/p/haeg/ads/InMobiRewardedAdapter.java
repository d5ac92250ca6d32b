package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

/** The InMobi rewarded ad's verifier (the router's): its wrapper InMobiRewardedAd reads the loaded ad's JSON markup, the WebView check watches the ad. */
public class InMobiRewardedAdapter extends AdAdapterBase {

    public RewardedConfig6 config;

    public InMobiRewardedAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI, AdFormat.REWARDED, (String) null, false, null)), false);
        config = (RewardedConfig6) AdConfigManager.getInstance().getConfig(AdSdk.INMOBI, AdFormat.REWARDED);
        initialize(params.getAdObject(), params.getAdMetadata(), null, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new InMobiRewardedAd(ad, metadata, config);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        adWrapper.onAdLoaded(ad);
    }
}
