package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** Mintegral's "interstitial" section of the SDK config (its "raw" entry says how deep the campaign lies). */
public class MintegralInterstitialConfig extends ConfigBase {
    public MintegralInterstitialConfig(@Nullable JSONObject sdkJson) {
        super("interstitial", sdkJson);
    }
}
