/*
 * Holds the per-network detail settings for one ad unit, read from the player configs JSON. The
 * constructor selects the ad unit's object, if present, and at once parses six sub-blocks into
 * Gson-mapped config objects. A block that is absent yields a default-constructed instance, so
 * after construction none of the six fields is null. Callers then read the parsed objects through
 * the getters.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class AdNetworkDetailsConfig extends PlayerConfigParser {
    public final Gson gson = new GsonBuilder().create();
    /**
     * Starts as an empty object so that, when the ad unit is missing from playerConfigs, every
     * parse step finds no block and falls back to defaults.
     */
    public JSONObject configJson = new JSONObject();
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails adConfig;
    public RefGenericConfigAdNetworksDetails adObjectConfig;
    public RefStringConfigAdNetworksDetails dataConfig;
    public RefStringConfigAdNetworksDetails landingPageConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;

    public AdNetworkDetailsConfig(@Nullable JSONObject playerConfigs, String adUnit) {
        super(playerConfigs, adUnit);
        if (playerConfigs != null && playerConfigs.optJSONObject(adUnit) != null) {
            this.configJson = playerConfigs.optJSONObject(adUnit);
        }
        // Field initializers, including gson and configJson, run right after super returns, which
        // is why parseAllConfigs can rely on them inside the constructor.
        parseAllConfigs();
    }

    /**
     * Reads getMd from the a_cfg block; a config without a_cfg gives whatever a
     * default-constructed object holds.
     */
    public int getMaxDelay() {
        return adConfig.getMd();
    }

    public RefGenericConfigAdNetworksDetails getAdObjectConfig() {
        return adObjectConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    public RefStringConfigAdNetworksDetails getLandingPageConfig() {
        return landingPageConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseAdConfig() {
        // Every parse method follows this pattern: re-serialize the JSON block to a string for
        // Gson, or use a fresh default object when the key is absent or not an object.
        JSONObject aCfg = configJson.optJSONObject("a_cfg");
        if (aCfg != null) {
            adConfig = gson.fromJson(aCfg.toString(), RefGenericConfigAdNetworksDetails.class);
        } else {
            adConfig = new RefGenericConfigAdNetworksDetails();
        }
    }

    public final void parseAdObjectConfig() {
        JSONObject adObj = configJson.optJSONObject("ad_obj");
        if (adObj != null) {
            adObjectConfig = gson.fromJson(adObj.toString(), RefGenericConfigAdNetworksDetails.class);
        } else {
            adObjectConfig = new RefGenericConfigAdNetworksDetails();
        }
    }

    public final void parseDataConfig() {
        JSONObject dataObj = configJson.optJSONObject("data");
        if (dataObj != null) {
            dataConfig = gson.fromJson(dataObj.toString(), RefStringConfigAdNetworksDetails.class);
        } else {
            dataConfig = new RefStringConfigAdNetworksDetails();
        }
    }

    public final void parseLandingPageConfig() {
        JSONObject landingPageObj = configJson.optJSONObject("l_page");
        if (landingPageObj != null) {
            landingPageConfig = gson.fromJson(landingPageObj.toString(), RefStringConfigAdNetworksDetails.class);
        } else {
            landingPageConfig = new RefStringConfigAdNetworksDetails();
        }
    }

    /**
     * The parse steps are independent of each other, so their order does not change the result;
     * each call reassigns all six fields.
     */
    public final void parseAllConfigs() {
        parseWebViewConfig();
        parseAdObjectConfig();
        parseDataConfig();
        parseLandingPageConfig();
        parseUrlsConfig();
        parseAdConfig();
    }

    public final void parseUrlsConfig() {
        JSONObject urlsObj = configJson.optJSONObject("urls");
        if (urlsObj != null) {
            urlsConfig = gson.fromJson(urlsObj.toString(), RefGenericConfigAdNetworksDetails.class);
        } else {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
        }
    }

    public final void parseWebViewConfig() {
        JSONObject webViewObj = configJson.optJSONObject("wv");
        if (webViewObj != null) {
            webViewConfig = gson.fromJson(webViewObj.toString(), RefGenericConfigAdNetworksDetails.class);
        } else {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        }
    }
}
