/*
 * Rewarded-format config that, after the base initialize, turns two optional sub-objects of the
 * raw JSON into detail objects via Gson. A missing or non-object key gives an empty details
 * object. After initialize both getters return non-null; before it both fields are null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class MaxRewardedConfig extends ConfigBase {

    public RefGenericConfigAdNetworksDetails maxAdViewConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    public MaxRewardedConfig(@Nullable JSONObject rawJson) {
        super("rewarded", rawJson);
    }

    @Override
    public void initialize() {
        super.initialize();
        parseMaxAdViewConfig();
        parseWebViewConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseMaxAdViewConfig() {
        final JSONObject adViewJson = rawJson.optJSONObject("max_adview");
        if (adViewJson == null) {
            maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        // Converted by serializing the JSONObject to a string and parsing that with Gson into the
        // details class.
        maxAdViewConfig = gson.fromJson(adViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseWebViewConfig() {
        final JSONObject webViewJson = rawJson.optJSONObject("wv");
        if (webViewJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(webViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
