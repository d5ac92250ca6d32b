package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialConfig6 extends AdFormatWrapper {
    public InterstitialConfig6(@Nullable JSONObject configJson) {
        super(configJson, "interstitial");
    }
}
