package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** GAM's "rewarded" section of the SDK config: where its creative id is found and how it is parsed. */
public class GamRewardedConfig extends AdConfigBase {
    public GamRewardedConfig(@Nullable JSONObject config) {
        super(AdObjectType.GAM_REWARDED_OBJECT, config, "rewarded");
        if (config != null && config.optJSONObject("rewarded") != null) {
            sectionJson = config.optJSONObject("rewarded");
        }
        parseConfig();
    }
}
