package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/** One network format's section of the SDK config, with where the ad's JSON lies ("json"). */
public abstract class AdRequestConfig extends PlayerConfigParser {
    public final Gson gson = new GsonBuilder().create();
    public JSONObject blockJson = new JSONObject();
    /** The same section, under the name the rewarded configs read it by. */
    public JSONObject rawJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails jsonDetails = new RefJsonConfigAdNetworksDetails();

    public AdRequestConfig(@Nullable JSONObject configJson, @Nullable String blockName) {
        super(configJson, blockName);
        if (configJson != null && configJson.optJSONObject(blockName) != null) {
            blockJson = configJson.optJSONObject(blockName);
            rawJson = blockJson;
        }
    }

    public void parseConfig() {
        JSONObject jo = blockJson.optJSONObject("json");
        jsonDetails = jo == null ? new RefJsonConfigAdNetworksDetails() : gson.fromJson(jo.toString(), RefJsonConfigAdNetworksDetails.class);
        loadConfigs();
    }

    /** Where a subclass parses its own parts of the section. */
    public void loadConfigs() {
    }

    public JSONObject getJson() {
        return blockJson;
    }

    public Gson getGson() {
        return gson;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getJsonDetails() {
        return jsonDetails;
    }
}
