package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** AdColony's "interstitial" section of the SDK config: where the ad's creative id lies ("cid"). */
public class AdColonyInterstitialConfig extends AdFormatWrapper {
    public final RefStringConfigAdNetworksDetails cidDetails;

    public AdColonyInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
        JSONObject cid = formatJson.optJSONObject("cid");
        cidDetails = cid == null ? new RefStringConfigAdNetworksDetails() : new Gson().fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidDetails() {
        return cidDetails;
    }
}
