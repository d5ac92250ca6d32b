package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** GAM's "interstitial" section of the SDK config: where its creative id is found and how it is parsed. */
public class GamInterstitialConfig extends AdConfigBase {
    public GamInterstitialConfig(@Nullable JSONObject config) {
        super(AdObjectType.GAM_INTERSTITIAL_CID, config, "interstitial");
        if (config != null && config.optJSONObject("interstitial") != null) {
            sectionJson = config.optJSONObject("interstitial");
        }
        parseConfig();
    }
}
