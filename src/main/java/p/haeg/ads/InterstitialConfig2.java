package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialConfig2 extends MediationConfig {
    public InterstitialConfig2(@Nullable JSONObject config) {
        super(config, "interstitial");
    }
}
