/*
 * The engine's session of a Google Ad Manager rewarded ad, which AdNetworkRouter creates for GAM: on load it
 * builds the ad's GamRewardedAd (the creative id by the GAM rewarded config), opens the
 * session and hands the WebView that the ad shows in to the WebView check. A force close watches
 * Google's AdActivity.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public final class GamRewardedAdapter extends AdAdapterBase {

    public final GamRewardedConfig rewardedConfig;

    public GamRewardedAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.GAM,
                AdFormat.REWARDED, Collections.singletonList("com.google.android.gms.ads.AdActivity"), false, null)), false);
        rewardedConfig = (GamRewardedConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.GAM, AdFormat.REWARDED);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = rewardedConfig != null ? new GamRewardedAd(ad, metadata, rewardedConfig, AdFormat.REWARDED, AdObjectType.GAM_REWARDED_OBJECT) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), AdCreativeType2.REWARDED_AD_HTML, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.GAM_REWARDED_OBJECT, WebView.class, ad,
                    rewardedConfig.getWvConfig().getActualMd(AdSdk.GAM, AdFormat.REWARDED), viewCallback::attachView);
        }
    }
}
