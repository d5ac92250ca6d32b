/*
 * Reads the GAM native settings from the "native" object of an SSP JSON. It derives the network
 * details, a mediation depth (default 2) and an ad type (default 1). parseConfig runs the base
 * parsing first, then the details, depth and type readers in that order.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamNativeConfig extends AdConfigBase {

    public int mediationDepth = 2;
    public int adType = 1;
    public RefJsonConfigAdNetworksDetails adNetworkDetails;

    public GamNativeConfig(@Nullable JSONObject ssp) {
        super(AdObjectType.GAM_NATIVE_CID, null, null);
        // When ssp is null or has no "native" key, configJson keeps whatever the base constructor
        // set.
        if (ssp != null && ssp.has("native")) {
            configJson = ssp.optJSONObject("native");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseDetails();
        readMediationDepth();
        readAdType();
    }

    public final void readMediationDepth() {
        JSONObject nt_obj = configJson.optJSONObject("nt_obj");

        if (nt_obj != null) {
            // "md" is read only from the "nt_obj" object; if "md" is missing the depth falls back
            // to 2.
            mediationDepth = nt_obj.optInt("md", 2);
        }
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getAdNetworkDetails() {
        return adNetworkDetails;
    }

    public int getMediationDepth() {
        return mediationDepth;
    }

    public int getAdType() {
        return adType;
    }

    public final void parseDetails() {
        JSONObject details = configJson.optJSONObject("data");
        if (details == null) {
            // A missing "data" object gives an empty details instance, so getAdNetworkDetails
            // returns non-null after parsing.
            adNetworkDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        adNetworkDetails = gson.fromJson(details.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void readAdType() {
        if (configJson != null) {
            // A missing "type" key gives 1.
            adType = configJson.optInt("type", 1);
        }
    }
}
