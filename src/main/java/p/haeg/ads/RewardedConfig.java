/*
 * Rewarded-format network config that also parses its "urls" object into a generic details model.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public final class RewardedConfig extends AdNetworkConfig3 {
    public RefGenericConfigAdNetworksDetails rewardedConfigDetails;

    public RewardedConfig(JSONObject json) {
        super(json, "rewarded");
    }

    public final void setRewardedConfigDetails(RefGenericConfigAdNetworksDetails details) {
        this.rewardedConfigDetails = details;
    }

    @Override
    public void loadConfigs() {
        super.loadConfigs();

        parseUrls();
    }

    public final RefGenericConfigAdNetworksDetails getRewardedConfigDetails() {
        // Null only before parseUrls has run; afterwards it always holds an object.
        RefGenericConfigAdNetworksDetails details = rewardedConfigDetails;
        return details != null ? details : null;
    }

    /**
     * A null JSON or a missing "urls" object stores a default-constructed details object instead
     * of null.
     */
    public final void parseUrls() {
        RefGenericConfigAdNetworksDetails details = null;
        JSONObject json = getJson();

        if (json != null) {
            JSONObject obj1 = json.optJSONObject("urls");

            if (obj1 != null) {
                String str = obj1.toString();

                details = getGson().fromJson(str, RefGenericConfigAdNetworksDetails.class);
            }
        }
        setRewardedConfigDetails(details == null ? new RefGenericConfigAdNetworksDetails() : details);
    }
}
