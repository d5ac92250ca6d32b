/*
 * The engine's session of a Fyber interstitial that is not VAST (the default, MRAID). The ad is
 * wrapped with the load's FyberSpotAdapter, which found the shown spot, its creative id and its HTML;
 * the WebView check of AdAdapterBase gives the ad's state.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FyberInterstitialMraidAd extends AdAdapterBase {

    public FyberInterstitialMraidAd(@NonNull AdLoadParams params) {
        super(params, new AdAdapterConfig2(new FeaturesParams(params.getCallbacks(), params.getScope(), AdSdk.FYBER, AdFormat.INTERSTITIAL,
                "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity", false, null)), false);
        initialize(params.getAdObject(), params.getAdMetadata(), AdCreativeType2.INTERSTITIAL_AD_JSON, null);
    }

    @Override
    public void createWrapper(Object ad, AdMetadata metadata) {
        adWrapper = new FyberInterstitialAd(ad, metadata, (FyberSpotAdapter) getAdLoadParams().getMediationAd());
    }
}
