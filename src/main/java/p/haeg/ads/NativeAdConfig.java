/*
 * Reads the "native" object from a config JSON and maps its "data" object to
 * RefJsonConfigAdNetworksDetails with Gson.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class NativeAdConfig {

    public final Gson gson = new GsonBuilder().create();

    public JSONObject nativeJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails details;

    public NativeAdConfig(JSONObject json) {
        // A null json, or a missing or non-object "native" value, leaves nativeJson as an empty
        // object, so parseDetails always has something to read.
        if (json != null && json.optJSONObject("native") != null) {
            nativeJson = json.optJSONObject("native");
        }
        parseDetails();
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getDetails() {
        return details;
    }

    public final void parseDetails() {
        JSONObject jsonDetails = nativeJson.optJSONObject("data");

        // Without a "data" object, details becomes a default-constructed instance instead of
        // staying null.
        if (jsonDetails == null) {
            this.details = new RefJsonConfigAdNetworksDetails();
            return;
        }

        details = gson.fromJson(jsonDetails.toString(), RefJsonConfigAdNetworksDetails.class);
    }

}
