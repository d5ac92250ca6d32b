/*
 * Interstitial config read from the "interstitial" JSON section. initialize runs the base parsing
 * and then fills three sub-configs with Gson, from the keys "max_adview", "wv" and "f_close". A
 * missing key gives an empty details object instead of null, so after initialize all three getters
 * return non-null; before it they return null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig8 extends ConfigBase {

    public RefStringConfigAdNetworksDetails closeConfig;
    public RefGenericConfigAdNetworksDetails maxAdViewConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;


    public InterstitialConfig8(@Nullable JSONObject rawJson) {
        super("interstitial", rawJson);
    }

    @Override
    public void initialize() {
        super.initialize();
        this.parseMaxAdViewConfig();
        this.parseWebViewConfig();
        this.parseCloseConfig();
    }

    public RefStringConfigAdNetworksDetails getCloseConfig() {
        return closeConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }


    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseCloseConfig() {
        // optJSONObject returns null both when the key is missing and when it is not an object, so
        // "f_close": "x" also gets the empty default.
        JSONObject adj = rawJson.optJSONObject("f_close");
        if (adj == null) closeConfig = new RefStringConfigAdNetworksDetails();
        else closeConfig =
                gson.fromJson(adj.toString(), RefStringConfigAdNetworksDetails.class);
    }


    public final void parseMaxAdViewConfig() {
        JSONObject adj = rawJson.optJSONObject("max_adview");
        if (adj == null) maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
        else maxAdViewConfig =
                gson.fromJson(adj.toString(), RefGenericConfigAdNetworksDetails.class);
    }


    public final void parseWebViewConfig() {
        JSONObject adj = rawJson.optJSONObject("wv");
        if (adj == null) webViewConfig = new RefGenericConfigAdNetworksDetails();
        else webViewConfig =
                gson.fromJson(adj.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
