/*
 * Turns one keyed section of a JSON config into four typed settings objects (cid, tag, urls, wv)
 * using Gson. The constructor picks the section and then calls loadConfigs, so each getter returns
 * an object once construction finishes. A missing sub-object yields a default-constructed instance
 * rather than null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class BaseRewardedConfig {

    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;

    /**
     * Field initializers run before the constructor body, so gson and configJson are ready when
     * loadConfigs is called from the constructor.
     */
    public final Gson gson = new GsonBuilder().create();

    /**
     * This empty default stays in place when json is null or lacks key. In that case every lookup
     * below finds nothing and falls back to defaults.
     */
    public JSONObject configJson = new JSONObject();

    public BaseRewardedConfig(@Nullable JSONObject json, String key) {
        if (json != null && json.optJSONObject(key) != null) {
            // The default is replaced by the nested object stored under key.
            configJson = json.optJSONObject(key);
        }
        loadConfigs();
    }

    public
    @NonNull
    RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    public
    @NonNull
    RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    public
    @NonNull
    RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    public
    @NonNull
    RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    /**
     * When the "cid" object is absent, an empty instance is used, so getCidConfig keeps its
     * non-null contract.
     */
    public final void loadCidConfig() {
        JSONObject cidConfigJson = configJson.optJSONObject("cid");
        if (cidConfigJson == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            cidConfig = gson.fromJson(cidConfigJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * The four loaders read separate keys and write separate fields, so their order does not
     * change the result.
     */
    public final void loadConfigs() {
        loadCidConfig();
        loadTagConfig();
        loadUrlsConfig();
        loadWvConfig();
    }

    public final void loadTagConfig() {
        JSONObject tagConfigJson = configJson.optJSONObject("tag");
        if (tagConfigJson == null) {
            tagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tagConfigJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * A "urls" value that is missing, or is not a JSON object, gives a default instance.
     */
    public final void loadUrlsConfig() {
        JSONObject urlsConfigJson = configJson.optJSONObject("urls");
        if (urlsConfigJson == null) {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            urlsConfig = gson.fromJson(urlsConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadWvConfig() {
        JSONObject wvConfigJson = configJson.optJSONObject("wv");
        if (wvConfigJson == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(wvConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
