/*
 * Parses the interstitial section of an ad network's JSON config. After the base parsing, it adds
 * the adapter details read through Gson from the "adap" object.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialNetworkConfig extends AdNetworkConfig {

    public RefStringConfigAdNetworksDetails details;

    public InterstitialNetworkConfig(@Nullable JSONObject config) {
        super(config, "interstitial");
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseAdapterDetails();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getDetails() {
        return details;
    }

    public final void parseAdapterDetails() {
        JSONObject jsonObject = blockJson.optJSONObject("adap");
        // A missing "adap" object yields default details rather than null, so getDetails has a
        // value once parsing has run.
        if (jsonObject == null){
            this.details = new RefStringConfigAdNetworksDetails();
            return;
        }
        RefStringConfigAdNetworksDetails fromJson = gson.fromJson(jsonObject.toString(), RefStringConfigAdNetworksDetails.class);
        this.details = fromJson;
    }
}
