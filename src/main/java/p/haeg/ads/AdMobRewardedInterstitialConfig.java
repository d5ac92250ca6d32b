package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** AdMob's "rewarded_interstitial" section of the SDK config, read as GAM's twin (GamRewardedAdObject) reads it. */
public class AdMobRewardedInterstitialConfig extends RewardedInterstitialConfig {
    public AdMobRewardedInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON);
    }
}
