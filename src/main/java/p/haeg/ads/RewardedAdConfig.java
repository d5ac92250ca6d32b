/*
 * Builds an ad unit config from the selected JSON, handing the name "rewarded" to the parent.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class RewardedAdConfig extends AdUnitConfig {
    public RewardedAdConfig(JSONObject selectedConfig) {
        super(selectedConfig, "rewarded");
    }

}
