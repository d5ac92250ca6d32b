package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "interstitial" section of the SDK config. */
public class AdColonyInterstitialConfig extends AdFormatWrapper {
    public AdColonyInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
    }
}
