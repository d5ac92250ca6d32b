/*
 * Reads the "interstitial" block of a remote config. It passes the block to the PlayerConfigParser
 * base and also extracts its "max_adview" and "wv" sub-objects into typed details through Gson.
 * When the config or the block is absent, both fields keep their default-constructed instances.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Create a settings parser out of the given json
 */
public final class InterstitialConfig extends PlayerConfigParser {
    public InterstitialConfig(JSONObject remoteConfig) {
        super(remoteConfig, "interstitial");

        if (remoteConfig != null) {
            JSONObject interstitialObject = remoteConfig.optJSONObject("interstitial");
            if (interstitialObject != null) {
                parseMaxAdView(interstitialObject);
                parseWv(interstitialObject);
            }
        }
    }

    /**
     * These initializers run after super(...) but before the rest of the constructor body, so they
     * do not overwrite the parse results assigned there.
     */
    public RefGenericConfigAdNetworksDetails wvConfig = new RefGenericConfigAdNetworksDetails();
    public RefGenericConfigAdNetworksDetails maxAdViewConfig = new RefGenericConfigAdNetworksDetails();

    public final RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
        return maxAdViewConfig;
    }


    public final RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }


    public final void parseMaxAdView(JSONObject d) {
        JSONObject jo = d.optJSONObject("max_adview");
        Gson gson = new GsonBuilder().create();
        // The sub-object is serialized to a string and parsed by a fresh Gson instance. An absent
        // key passes an empty string instead.
        maxAdViewConfig = gson.fromJson(jo != null ? jo.toString() : "", RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseWv(JSONObject d) {
        JSONObject jo = d.optJSONObject("wv");
        Gson gson = new GsonBuilder().create();
        wvConfig = gson.fromJson(jo != null ? jo.toString() : "", RefGenericConfigAdNetworksDetails.class);
    }
}
