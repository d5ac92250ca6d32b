package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** ironSource's "interstitial" section of the SDK config: where the ad's bid JSON is found ("cid": its key pattern and depth). */
public class IronSourceInterstitialConfig extends AdFormatWrapper implements IronSourceAdapter {
    public RefStringConfigAdNetworksDetails cidDetails;

    public IronSourceInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
        JSONObject cid = formatJson.optJSONObject("cid");
        cidDetails = cid == null ? new RefStringConfigAdNetworksDetails() : new Gson().fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
    }

    @NonNull
    @Override
    public RefStringConfigAdNetworksDetails getCidDetails() {
        return cidDetails;
    }
}
