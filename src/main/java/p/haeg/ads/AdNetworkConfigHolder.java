/*
 * Turns the "banner" section of an optional JSON configuration into four typed detail objects read
 * from the keys "wv", "cid", "tag" and "urls". The constructor keeps that section, or an empty
 * JSONObject, and then runs parseAll. Each parse method fills its field with a Gson-built
 * instance, or with a new default instance when its key is absent or not an object. Any parse
 * method can be called again to rebuild its own field from the current bannerJson.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdNetworkConfigHolder {

    public final Gson gson = new GsonBuilder().create();

    /**
     * Starts as an empty object so the parse methods can call optJSONObject on it even when no
     * usable "banner" section was given.
     */
    public JSONObject bannerJson = new JSONObject();

    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;

    public AdNetworkConfigHolder(@Nullable JSONObject config) {
        // optJSONObject returns null both for a missing key and for a non-object value, so a
        // config such as {"banner": "x"} keeps the empty default and all four fields get default
        // instances.
        if (config != null && config.optJSONObject("banner") != null) {
            bannerJson = config.optJSONObject("banner");
        }
        parseAll();
    }


    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    public final void parseCidConfig() {
        JSONObject cidObj = bannerJson.optJSONObject("cid");
        if (cidObj == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // Round-trips the sub-object through its string form so Gson can map it; sibling keys
            // under "banner" are not read by this method.
            cidConfig = gson.fromJson(cidObj.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseAll() {
        parseWvConfig();
        parseCidConfig();
        parseTagConfig();
        parseUrlsConfig();
    }

    public final void parseTagConfig() {
        JSONObject tagObj = bannerJson.optJSONObject("tag");
        if (tagObj == null) {
            tagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tagObj.toString(), RefStringConfigAdNetworksDetails.class);

        }
    }

    public final void parseUrlsConfig() {
        JSONObject urls = bannerJson.optJSONObject("urls");
        if (urls == null) {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            urlsConfig = gson.fromJson(urls.toString(), RefGenericConfigAdNetworksDetails.class);

        }
    }

    public final void parseWvConfig() {
        JSONObject wvObj = bannerJson.optJSONObject("wv");
        if (wvObj == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(wvObj.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
