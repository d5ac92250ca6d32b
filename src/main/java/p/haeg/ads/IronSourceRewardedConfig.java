package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** ironSource's "rewarded" section of the SDK config: where the ad's bid JSON is found ("cid": its key pattern and depth) and its WebView ("wv"). */
public class IronSourceRewardedConfig extends AdFormatWrapper {
    public RefStringConfigAdNetworksDetails details;
    public RefGenericConfigAdNetworksDetails webViewDetails;

    public IronSourceRewardedConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
        JSONObject cid = formatJson.optJSONObject("cid");
        details = cid == null ? new RefStringConfigAdNetworksDetails() : new Gson().fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
        JSONObject wv = formatJson.optJSONObject("wv");
        webViewDetails = wv == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getDetails() {
        return details;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return webViewDetails;
    }
}
