/*
 * Picks one ad format's section out of a larger JSON config and turns two of its sub-objects into
 * typed details with Gson. The constructor selects the section, falling back to an empty object,
 * then runs loadConfigs, which fills the "tag" details and then the "wv" details. Each loader
 * stores a fresh default instance when its key is absent, so after construction neither details
 * field is null unless an override changes that.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Holds base config data parsed out of the larger config file.
 */
public abstract class AdNetworkConfig2 {
    public RefJsonConfigAdNetworksDetails jsonConfigDetails;
    public RefGenericConfigAdNetworksDetails genericConfigDetails;
    public final Gson gson = new GsonBuilder().create();
    public JSONObject configJson = new JSONObject();


    /**
     * The section is used only when the format key holds a JSON object; otherwise configJson stays
     * the empty object set by its initializer.
     */
    public AdNetworkConfig2(@Nullable JSONObject mainConfig, @NonNull String adFormat) {
        if (mainConfig != null && mainConfig.optJSONObject(adFormat) != null) {
            configJson = mainConfig.optJSONObject(adFormat);
        }
        // loadConfigs runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers have run.
        loadConfigs();
    }

    @Nullable
    public RefJsonConfigAdNetworksDetails getJsonConfigDetails() {
        return jsonConfigDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getGenericConfigDetails() {
        return genericConfigDetails;
    }

    public void loadConfigs() {
        loadJsonConfig();
        loadGenericConfig();
    }


    public final void loadJsonConfig() {
        JSONObject jsonConfig = configJson.optJSONObject("tag");
        if (jsonConfig == null) {
            jsonConfigDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        jsonConfigDetails = gson.fromJson(jsonConfig.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public void loadGenericConfig() {
        JSONObject genericConfig = configJson.optJSONObject("wv");
        if (genericConfig == null) {
            genericConfigDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }
        genericConfigDetails = gson.fromJson(genericConfig.toString(), RefGenericConfigAdNetworksDetails.class);
    }


}
