package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/** AdColony's "banner" section of the SDK config: where the ad view lies in the banner ("obj") and its JSON ("tag"). */
public class AdColonyBannerConfig extends AdFormatWrapper {
    public final RefGenericConfigAdNetworksDetails objectConfig;
    public final RefJsonConfigAdNetworksDetails jsonConfig;

    public AdColonyBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
        JSONObject obj = formatJson.optJSONObject("obj");
        JSONObject tag = formatJson.optJSONObject("tag");
        objectConfig = obj == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
        jsonConfig = tag == null ? new RefJsonConfigAdNetworksDetails() : new Gson().fromJson(tag.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getObjectConfig() {
        return objectConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getJsonConfig() {
        return jsonConfig;
    }
}
