package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "interstitial" section of the SDK config. */
public class PrebidInterstitialConfig extends AdUnitConfig {
    public PrebidInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
    }
}
