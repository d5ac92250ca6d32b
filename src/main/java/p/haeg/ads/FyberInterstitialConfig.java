/*
 * Hands a possibly null JSON config to MediationConfig under the fixed label "interstitial".
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class FyberInterstitialConfig extends MediationConfig {
    public FyberInterstitialConfig(@Nullable JSONObject config) {
        super(config, "interstitial");
    }
}
