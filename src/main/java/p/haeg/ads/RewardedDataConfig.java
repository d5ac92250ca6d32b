/*
 * Extends the rewarded mediation config with JSON data details parsed from its "data" entry, after
 * loadAll has run the parent's loading.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class RewardedDataConfig extends MediationConfig {


    public RefJsonConfigAdNetworksDetails jsonDetails;

    public RewardedDataConfig(@Nullable JSONObject playerConfig) {
        super(playerConfig, "rewarded");
    }

    @Override
    public void loadAll() {
        super.loadAll();
        loadJsonDetails();
    }

    public final void loadJsonDetails() {
        // A missing or non-object "data" entry gives an empty details object instead of null.
        JSONObject adNetworkConfigJson = this.config.optJSONObject("data");
        if (adNetworkConfigJson == null) {
            jsonDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        jsonDetails = gson.fromJson(adNetworkConfigJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
