package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** AppLovin's "interstitial" section of the SDK config (read as its "rewarded" twin RewardStringConfig is). */
public class AppLovinInterstitialConfig extends AdNetworkConfig {
    public AppLovinInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
    }
}
