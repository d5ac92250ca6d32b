/*
 * The engine's session of an InMobi rewarded ad, which AdNetworkRouter creates for INMOBI: on load it
 * builds the ad's InMobiRewardedAd (the creative read by the InMobi rewarded config), opens the
 * session and hands the WebView that the ad shows in to the WebView check.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class InMobiRewardedAdapter extends AdAdapterBase {

    public final RewardedConfig6 rewardedConfig;

    public InMobiRewardedAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI,
                AdFormat.REWARDED, (String) null, false, null)), false);
        rewardedConfig = (RewardedConfig6) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.INMOBI, AdFormat.REWARDED);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = rewardedConfig != null ? new InMobiRewardedAd(ad, metadata, rewardedConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), AdCreativeType2.REWARDED_AD_JSON, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.INMOBI_REWARDED_OBJECT, WebView.class, ad,
                    rewardedConfig.getGenericConfigDetails().getActualMd(AdSdk.INMOBI, AdFormat.REWARDED), viewCallback::attachView);
        }
    }
}
