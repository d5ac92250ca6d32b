/*
 * Base for per-format network configs: the constructor takes the named format's object from a
 * network's JSON and parses its wv, adv and urls sub-objects into detail objects with Gson. A null
 * JSON or absent section leaves an empty object, and any absent sub-object yields
 * default-constructed details, so all three fields are set even with no input.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class GenericConfigBase {

    public final Gson gson;
    public JSONObject adObject;
    public RefGenericConfigAdNetworksDetails advConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;

    public GenericConfigBase(@Nullable JSONObject sdkJson, String format) {
        this.gson = new GsonBuilder().create();
        this.adObject = new JSONObject();
        // optJSONObject returns null for a missing or non-object value, so only a real object
        // replaces the empty default.
        if (sdkJson != null && sdkJson.optJSONObject(format) != null) {
            adObject = sdkJson.optJSONObject(format);
        }
        parseConfigs();
    }

    public final void parseConfigs() {
        parseWvConfig();
        parseAdvConfig();
        parseUrlsConfig();
    }

    public final void parseWvConfig() {
        JSONObject json = this.adObject.optJSONObject("wv");
        // Without a wv object this falls back to default details rather than leaving the field
        // null.
        if (json == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        wvConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseAdvConfig() {
        JSONObject json = this.adObject.optJSONObject("adv");
        if (json == null) {
            advConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        advConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseUrlsConfig() {
        JSONObject json = this.adObject.optJSONObject("urls");
        if (json == null) {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        urlsConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getAdvConfig() {
        return advConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

}
