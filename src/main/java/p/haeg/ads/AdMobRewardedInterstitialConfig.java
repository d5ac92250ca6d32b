package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "rewarded_interstitial" section of the SDK config. */
public class AdMobRewardedInterstitialConfig extends AdFormatWrapper {
    public AdMobRewardedInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded_interstitial");
    }
}
