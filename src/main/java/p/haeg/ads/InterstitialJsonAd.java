/*
 * Reads the "interstitial" section of a JSON config through MediationConfig2; json may be null.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class InterstitialJsonAd extends MediationConfig2 {
    public InterstitialJsonAd(@Nullable
                                  JSONObject json) {
        super(json, "interstitial");
    }


}
