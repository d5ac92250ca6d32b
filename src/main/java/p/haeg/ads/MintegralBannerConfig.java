/*
 * Reads the banner section of the network configuration and holds its "wv" object as a
 * RefGenericConfigAdNetworksDetails, built in initialize after the base setup.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class MintegralBannerConfig extends ConfigBase {

    public RefGenericConfigAdNetworksDetails config;

    public MintegralBannerConfig(@Nullable JSONObject configJson) {
        super("banner", configJson);
    }

    @Override
    public void initialize() {
        super.initialize();
        loadConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getConfig() {
        return config;
    }

    public void loadConfig() {
        JSONObject wvJson = rawJson.optJSONObject("wv");
        // A missing "wv" object yields a default-constructed details object, so getConfig returns
        // a non-null value once initialize has run.
        if (wvJson == null) {
            config = new RefGenericConfigAdNetworksDetails();
        } else {
            config = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
