package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "rewarded_interstitial" section of the SDK config. */
public class RewardedInterstitialConfig extends AdConfigBase {
    public RewardedInterstitialConfig(@Nullable JSONObject sdkJson, AdObjectType objectType) {
        super(objectType, sdkJson, "rewarded_interstitial");
    }
}
