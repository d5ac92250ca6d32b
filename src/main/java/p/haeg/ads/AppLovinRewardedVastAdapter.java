/*
 * The engine's session of an AppLovin rewarded ad whose ad is VAST, which AppLovinRewardedLoader picks
 * by the ad's record: its wrapper reads the record, and on load the record's VAST goes through the
 * block list (BaseFullscreenAd.handleVast).
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AppLovinRewardedVastAdapter extends BaseFullscreenAd {

    public AppLovinRewardedVastAdapter(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getEventBus(), params.getCoroutineScope(), AdSdk.APPLOVIN,
                AdFormat.REWARDED, "com.applovin.adview.AppLovinFullscreenActivity", false, null)));
        attachAd(params.getAdObject(), params.getMetadata(), null);
    }

    @Override
    public void bindAd(Object ad, AdMetadata metadata) {
        adWrapper = new AppLovinRewardedAd(ad, metadata, AdCreativeType2.REWARDED_AD_VAST, (AdRecord) getAdLoadParams().getMediationAd());
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        stateTracker.refresh();
        adWrapper.onAdLoaded(ad);
        // The VAST is the record's ad HTML, not the metadata's markup.
        handleVast(ad, ((AdRecord) getAdLoadParams().getMediationAd()).getAdHtml());
    }
}
