/*
 * Holds the adFormat section of an ad network config and deserializes three parts of it with Gson:
 * "data", "crid" and "v_url". The constructor selects the section, then loadConfigs runs the three
 * parsers. Each parser follows the same pattern: read the key, deserialize it, and fall back to an
 * empty details object. With the default loadConfigs, each of the three fields is non-null after
 * construction.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdNetworkConfig3 extends PlayerConfigParser {
    public final Gson gson = new GsonBuilder().create();
    /**
     * Starts as an empty object, so the parsers find no keys when adNetwork is null or lacks
     * adFormat.
     */
    public JSONObject json = new JSONObject();

    public @Nullable RefStringConfigAdNetworksDetails creativeConfig;
    public @Nullable RefStringConfigAdNetworksDetails videoConfig;

    public @Nullable RefStringConfigAdNetworksDetails dataConfig;

    public AdNetworkConfig3(@Nullable JSONObject adNetwork, @Nullable String adFormat) {
        super(adNetwork, adFormat);
        if (adNetwork != null) {
            if (adNetwork.has(adFormat)) {
                // optJSONObject returns null when the value under adFormat is not an object, which
                // is why every parser null-checks json.
                json = adNetwork.optJSONObject(adFormat);
            }
        }
        // loadConfigs is overridable and runs from the constructor, so an override executes before
        // the subclass's own field initializers.
        loadConfigs();
    }

    public final void parseCreativeConfig() {
        JSONObject cr = json != null ? json.optJSONObject("crid") : null;
        // A missing "crid" or a null Gson result both end in an empty details object.
        RefStringConfigAdNetworksDetails creativeConfig = cr != null ? gson.fromJson(cr.toString(), RefStringConfigAdNetworksDetails.class) : null;
        setCreativeConfig(creativeConfig != null ? creativeConfig : new RefStringConfigAdNetworksDetails());
    }

    public final void parseDataConfig() {
        JSONObject cr = json != null ? json.optJSONObject("data") : null;
        RefStringConfigAdNetworksDetails creativeConfig = cr != null ? gson.fromJson(cr.toString(), RefStringConfigAdNetworksDetails.class) : null;
        setDataConfig(creativeConfig != null ? creativeConfig : new RefStringConfigAdNetworksDetails());
    }

    /**
     * The three parsers are independent; the order only decides which field is set first.
     */
    public void loadConfigs() {
        parseDataConfig();
        parseCreativeConfig();
        parseVideoConfig();
    }

    public final void parseVideoConfig() {
        JSONObject cr = json != null ? json.optJSONObject("v_url") : null;
        RefStringConfigAdNetworksDetails creativeConfig = cr != null ? gson.fromJson(cr.toString(), RefStringConfigAdNetworksDetails.class) : null;
        setVideoConfig(creativeConfig != null ? creativeConfig : new RefStringConfigAdNetworksDetails());
    }

    public final void setCreativeConfig(RefStringConfigAdNetworksDetails config) {
        this.creativeConfig = config;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final @Nullable RefStringConfigAdNetworksDetails getCreativeConfig() {
        // Returns the field as is; it is null only if the setter was given null or parsing never
        // ran.
        return creativeConfig != null ? creativeConfig : null;
    }

    public final @Nullable RefStringConfigAdNetworksDetails getDataConfig() {
        return dataConfig != null ? dataConfig : null;
    }

    public final Gson getGson() {
        return gson;
    }

    public final @Nullable RefStringConfigAdNetworksDetails getVideoConfig() {
        return videoConfig != null ? videoConfig : null;
    }

    public final void setDataConfig(RefStringConfigAdNetworksDetails creativeConfig) {
        this.dataConfig = creativeConfig;
    }
    public final void setVideoConfig(RefStringConfigAdNetworksDetails videoConfig) {
        this.videoConfig = videoConfig;
    }
}
