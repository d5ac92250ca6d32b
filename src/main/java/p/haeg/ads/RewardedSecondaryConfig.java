package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * A network's "rewarded" section of the SDK config. For Vungle, "wv" says how deep the ad's WebView
 * lies in its activity (a missing section gives a default one); VungleAdapter reads "adv".
 */
public class RewardedSecondaryConfig extends AdFormatWrapper {
    public final RefGenericConfigAdNetworksDetails webViewConfig;

    public RewardedSecondaryConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
        JSONObject section = formatJson.optJSONObject("wv");
        webViewConfig = section == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getConfig() {
        return webViewConfig;
    }
}
