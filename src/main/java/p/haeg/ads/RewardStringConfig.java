/*
 * Rewarded config that, after the base parseConfig, reads the rm sub-object into string-config
 * details via Gson. It uses an empty details object when the key is missing or not an object, so
 * getRewardConfig is non-null once parsing has run.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class RewardStringConfig extends AdNetworkConfig {

    public RefStringConfigAdNetworksDetails rewardConfig;

    public RewardStringConfig(@Nullable JSONObject rawJson) {
        super(rawJson, "rewarded");
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseRewardConfig();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getRewardConfig() {
        return rewardConfig;
    }

    public final void parseRewardConfig() {
        final JSONObject rewardConfigJson = rawJson.optJSONObject("rm");
        if (rewardConfigJson == null) {
            rewardConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        rewardConfig = gson.fromJson(rewardConfigJson.toString(), RefStringConfigAdNetworksDetails.class);
    }

}
