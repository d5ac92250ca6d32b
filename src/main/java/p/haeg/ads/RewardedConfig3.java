package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Parsing out Rewarded ad specific config data, for later usage
 */
public class RewardedConfig3 extends MediationConfig2 {

    public RewardedConfig3(@Nullable JSONObject mainConfig) {
        super(mainConfig, "rewarded");
    }



}
