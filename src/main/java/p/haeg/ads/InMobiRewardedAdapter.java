/*
 * The engine's session of an InMobi rewarded ad, which AdNetworkRouter creates for INMOBI: it builds the
 * ad's InMobiRewardedAd (the creative read by the InMobi rewarded config) and opens the session; on load
 * the wrapper reads the creative and the WebView that the ad shows in goes to the WebView check.
 */
package p.haeg.ads;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class InMobiRewardedAdapter extends AdAdapterBase {

    public final InMobiRewardedConfig rewardedConfig;

    public InMobiRewardedAdapter(AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.INMOBI,
                AdFormat.REWARDED, (String) null, false, null)), false);
        rewardedConfig = (InMobiRewardedConfig) AdConfigManager.getInstance().getAdapterWrapper(AdSdk.INMOBI, AdFormat.REWARDED);
        initialize(params.getAdObject(), params.getMetadata(), AdCreativeType2.REWARDED_AD_JSON, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = rewardedConfig != null ? new InMobiRewardedAd(ad, metadata, rewardedConfig) : null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        if (adWrapper != null) {
            adWrapper.onAdLoaded(ad);
            ObjectSearch.findViewAsync(AdObjectType.INMOBI_REWARDED_OBJECT, WebView.class, ad,
                    rewardedConfig.getGenericConfigDetails().getActualMd(AdSdk.INMOBI, AdFormat.REWARDED), viewCallback::attachView);
        }
    }
}
