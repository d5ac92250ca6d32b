package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Bundling up Interstitial specific config data for a given instance, for later reuse.
 */
public class InterstitialConfig3 extends BaseRewardedConfig {

    public InterstitialConfig3(@Nullable JSONObject mainConfig) {
        super(mainConfig, "interstitial");
    }

}
