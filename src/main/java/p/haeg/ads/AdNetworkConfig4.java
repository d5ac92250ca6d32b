/*
 * Parses the "rewarded" section of an ad network JSON config into six Gson-mapped detail objects,
 * keyed wv, ba, raw, cid, lat and res. Each parse method reads its key from rewardedJson and falls
 * back to a default-constructed object when the key is missing or is not an object. As a result,
 * every field is non-null after the constructor's single call to parseAll. A parse method can be
 * called again later to rebuild its field.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdNetworkConfig4 {

    /**
     * Starts as an empty object, so parsing with no input gives all defaults; it is replaced when
     * a "rewarded" key holds an object.
     */
    public JSONObject rewardedJson = new JSONObject();

    /**
     * wv, ba and res map to the generic details type; raw, cid and lat map to the string details
     * type.
     */
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails baConfig;
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails latConfig;
    public RefGenericConfigAdNetworksDetails resConfig;

    /**
     * One Gson instance with default settings serves every parse method.
     */
    public final Gson gson = new GsonBuilder().create();

    public AdNetworkConfig4(@Nullable JSONObject adsJson) {
        if (adsJson != null) {
            if (adsJson.optJSONObject("rewarded") != null) {
                rewardedJson = adsJson.optJSONObject("rewarded");
            }
        }

        parseAll();
    }

    /**
     * Unlike the other parse methods it is not final, so a subclass can override it.
     */
    public void parseBaConfig() {
        JSONObject baJson = rewardedJson.optJSONObject("ba");
        if (baJson == null) {
            baConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            // The object is converted to text first because Gson reads JSON text and not org.json
            // objects.
            baConfig = gson.fromJson(baJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseCidConfig() {
        JSONObject cidJson = rewardedJson.optJSONObject("cid");
        if (cidJson == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            cidConfig = gson.fromJson(cidJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseLatConfig() {
        JSONObject latJson = rewardedJson.optJSONObject("lat");
        if (latJson == null) {
            latConfig = new RefStringConfigAdNetworksDetails();
        } else {
            latConfig = gson.fromJson(latJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each step writes only its own field, so the order carries no dependency.
     */
    public final void parseAll() {
        parseWvConfig();
        parseBaConfig();
        parseRawConfig();
        parseCidConfig();
        parseLatConfig();
        parseResConfig();
    }

    public final void parseRawConfig() {
        JSONObject rawJson = rewardedJson.optJSONObject("raw");
        if (rawJson == null) {
            rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(rawJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseResConfig() {
        JSONObject resJson = rewardedJson.optJSONObject("res");
        if (resJson == null) {
            resConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            resConfig = gson.fromJson(resJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWvConfig() {
        JSONObject wvJson = rewardedJson.optJSONObject("wv");
        if (wvJson == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
