/*
 * Base for ad-network configuration sections. It selects the sub-object named by the received key
 * and parses its "raw" part into a string-details model with Gson. Parsing runs once from the
 * constructor through initialize.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class ConfigBase extends PlayerConfigParser {

    public JSONObject rawJson = new JSONObject();
    public RefStringConfigAdNetworksDetails configDetails;
    public final Gson gson = new GsonBuilder().create();

    /**
     * If json is null or lacks receivedKey, rawJson stays an empty object, so parsing yields a
     * default details object instead of failing. initialize runs inside the constructor, so a
     * subclass override of it runs before the subclass's own field initializers.
     */
    public ConfigBase(@NonNull String receivedKey, @Nullable JSONObject json) {
        super(json, receivedKey);
        if (json != null) {
            if (json.optJSONObject(receivedKey) != null) {
                rawJson = json.optJSONObject(receivedKey);
            }
        }
        initialize(); // Automatically initialize the configuration
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getConfigDetails() {
        // Holds whatever parseRawConfig set; it is never null once that method has run.
        return configDetails;
    }

    /** The section's "obj" part: where a mediator (MAX) finds this network's own ad object. */
    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        JSONObject obj = rawJson.optJSONObject("obj");
        return obj == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /**
     * Parses the raw section of the configuration.
     */
    public void initialize() {
        parseRawConfig();
    }

    public final void parseRawConfig() {
        // A missing "raw" object gives a default-constructed details object rather than null.
        JSONObject jsonObject = rawJson.optJSONObject("raw");

        if (jsonObject == null) {
            configDetails = new RefStringConfigAdNetworksDetails();
        } else {
            configDetails = gson.fromJson(jsonObject.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }
}
