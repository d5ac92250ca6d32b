package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config; for Facebook, where the banner's JSON lies ("data", as in its other formats). */
public class FacebookBannerConfig extends AdFormatWrapper {
    public final RefJsonConfigAdNetworksDetails jsonDetails;

    public FacebookBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
        JSONObject data = formatJson.optJSONObject("data");
        jsonDetails = data == null ? new RefJsonConfigAdNetworksDetails() : new Gson().fromJson(data.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getJsonDetails() {
        return jsonDetails;
    }
}
