/*
 * Loads rewarded-ad network settings and parses the iview object of the inherited configJson into
 * details with the inherited gson.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class InMobiRewardedConfig extends AdNetworkConfig2 {

    public RefGenericConfigAdNetworksDetails details;

    public InMobiRewardedConfig(@Nullable JSONObject responseObject) {
        super(responseObject, "rewarded");
    }

    @Override
    public void loadConfigs() {
        // The base class loads first, then loadDetails reads its configJson.
        super.loadConfigs();
        loadDetails();
    }

    public RefGenericConfigAdNetworksDetails getDetails() {
        return details;
    }

    public final void loadDetails() {
        JSONObject details = configJson.optJSONObject("iview");
        // A missing iview object yields an empty default instance rather than null, so getDetails
        // returns an object after loadDetails.
        if (details == null) {
            this.details = new RefGenericConfigAdNetworksDetails();
            return;
        }
        String detailsJson = details.toString();
        this.details = gson.fromJson(detailsJson, RefGenericConfigAdNetworksDetails.class);
    }
}
