/*
 * The engine's session of an AdMob rewarded ad, which AdNetworkRouter creates for ADMOB: on load it
 * builds the ad's AdMobRewardedWrapper (the creative id by the AdMob rewarded config), opens the
 * session and hands the WebView that the ad shows in to the WebView check. A force close watches
 * Google's AdActivity.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;

public final class AdMobRewardedAdapter extends AdAdapterBase {

    public final AdMobRewardedConfig rewardedConfig;

    public AdMobRewardedAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.ADMOB,
                AdFormat.REWARDED, Collections.singletonList("com.google.android.gms.ads.AdActivity"), false, null)), false);
        rewardedConfig = (AdMobRewardedConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = rewardedConfig != null ? new AdMobRewardedWrapper(ad, metadata, rewardedConfig, AdObjectType.ADMOB_REWARDED_OBJECT) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        initialize(ad, adLoadParams.getMetadata(), AdCreativeType2.REWARDED_AD_HTML, null);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.ADMOB_REWARDED_OBJECT, WebView.class, ad,
                    rewardedConfig.getWvConfig().getActualMd(AdSdk.ADMOB, AdFormat.REWARDED), viewCallback::attachView);
        }
    }
}
