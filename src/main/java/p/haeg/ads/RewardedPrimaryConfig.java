package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * A network's "rewarded" section of the SDK config. For Unity, "wv" says how deep the ad's WebView
 * lies in its activity and "urls" how deep its media URLs lie; a missing section gives a default one.
 */
public class RewardedPrimaryConfig extends AdFormatWrapper {
    public final RefGenericConfigAdNetworksDetails webViewDetails;
    public final RefGenericConfigAdNetworksDetails mediaDetails;

    public RewardedPrimaryConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
        webViewDetails = parseSection("wv");
        mediaDetails = parseSection("urls");
    }

    public final RefGenericConfigAdNetworksDetails parseSection(String key) {
        JSONObject section = formatJson.optJSONObject(key);
        return section == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return webViewDetails;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMediaDetails() {
        return mediaDetails;
    }
}
