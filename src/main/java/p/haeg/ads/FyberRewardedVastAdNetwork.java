/*
 * The engine's session of a Fyber rewarded VAST ad. The ad is wrapped, as the VAST interstitial is,
 * with the load's FyberSpotAdapter, which found the shown spot, its creative id and its VAST markup;
 * BaseFullscreenAd checks the VAST.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FyberRewardedVastAdNetwork extends BaseFullscreenAd {

    public FyberRewardedVastAdNetwork(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.FYBER, AdFormat.REWARDED,
                FyberRewardedMraidAdNetwork.activityClassNames, false, null)));
        attachAd(params.getAd(), params.getAdMetadata(), new DelegatingEventListener());
    }

    @Override
    public void bindAd(Object ad, AdMetadata metadata) {
        adWrapper = new FyberInterstitialAd(ad, metadata, (FyberSpotAdapter) getAdLoadParams().getMediationAd());
    }
}
