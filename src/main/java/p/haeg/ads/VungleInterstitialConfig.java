package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * A network's "interstitial" section of the SDK config. For Vungle, "wv" says how deep the ad's
 * WebView lies in its activity (a missing section gives a default one); VungleAdapter reads "adv".
 */
public class VungleInterstitialConfig extends AdFormatWrapper {
    public final RefGenericConfigAdNetworksDetails webViewConfig;

    public VungleInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
        JSONObject section = formatJson.optJSONObject("wv");
        webViewConfig = section == null ? new RefGenericConfigAdNetworksDetails() : new Gson().fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    /** The WebView section under the name the JSON interstitial reads. */
    @NonNull
    public RefGenericConfigAdNetworksDetails getDetails() {
        return webViewConfig;
    }
}
