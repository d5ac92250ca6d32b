/*
 * Loads the interstitial ad-network configuration from JSON, and after the base configuration
 * loads, maps its "urls" object into a details model with Gson.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public final class PangleInterstitialConfig extends AdNetworkConfig3 {
    public RefGenericConfigAdNetworksDetails details;

    public PangleInterstitialConfig(JSONObject jsonObject) {
        // Tags this configuration with the "interstitial" format for the base class.
        super(jsonObject, "interstitial");
    }

    public final void setDetails(RefGenericConfigAdNetworksDetails details) {
        this.details = details;
    }

    @Override
    public void loadConfigs() {
        super.loadConfigs();
        // Runs after the base loading, so details are filled last.
        loadDetails();
    }

    public final RefGenericConfigAdNetworksDetails getDetails() {
        return details != null ? details : null;
    }

    public final void loadDetails() {
        RefGenericConfigAdNetworksDetails details = null;
        JSONObject json = getJson();
        if (json != null) {
            JSONObject jsonData = json.optJSONObject("urls");
            if (jsonData != null) {
                details = getGson().fromJson(jsonData.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }

        // With no JSON or no "urls" object, an empty details instance is stored, so getDetails is
        // non-null after any load.
        if (details == null) {
            details = new RefGenericConfigAdNetworksDetails();
        }

        setDetails(details);
    }
}
