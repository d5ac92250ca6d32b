/*
 * Reads the "rewarded" section of a player config into two detail objects, one from its "adview"
 * entry and one from its "data" entry, using its own Gson. Both load eagerly in the constructor,
 * so the getters can be used as soon as the object is built.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class FacebookRewardedConfig extends PlayerConfigParser {

    public final Gson gson = new GsonBuilder().create();

    public JSONObject rewardedJson = new JSONObject();
    public RefGenericConfigAdNetworksDetails adViewDetails;
    public RefJsonConfigAdNetworksDetails jsonConfigDetails;

    public FacebookRewardedConfig(JSONObject playerConfig) {
        super(playerConfig, "rewarded");
        // With a null config or no "rewarded" key, the section stays an empty JSONObject, so both
        // loaders build default details.
        if (playerConfig != null) {
            if (playerConfig.optJSONObject("rewarded") != null) {
                rewardedJson = playerConfig.optJSONObject("rewarded");
            }
        }
        loadDetails();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdViewDetails() {
        return adViewDetails;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getJsonConfigDetails() {
        return jsonConfigDetails;
    }

    public final void loadAdViewDetails() {
        // A missing or non-object entry gives a fresh default instance instead of null, which
        // keeps the @NonNull getters true.
        JSONObject adNetworkConfigJson = this.rewardedJson.optJSONObject("adview");
        if (adNetworkConfigJson == null) {
            adViewDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adViewDetails = gson.fromJson(adNetworkConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void loadJsonConfigDetails() {
        JSONObject adNetworkConfigJson = this.rewardedJson.optJSONObject("data");
        if (adNetworkConfigJson == null) {
            jsonConfigDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        jsonConfigDetails = gson.fromJson(adNetworkConfigJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void loadDetails() {
        // JSON config details load before the ad view details, and neither loader reads the
        // other's result.
        loadJsonConfigDetails();
        loadAdViewDetails();
    }
}
