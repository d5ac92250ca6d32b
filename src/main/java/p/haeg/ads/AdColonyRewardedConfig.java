package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** AdColony's "rewarded" section of the SDK config, with the interstitial's parts. */
public class AdColonyRewardedConfig extends AdColonyInterstitialConfig {
    public AdColonyRewardedConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
    }
}
