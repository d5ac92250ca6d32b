/*
 * Native-format network configuration. On loadConfigs it parses three nested sections of the
 * backing JSON into Gson-mapped detail objects: "j_data" for the JSON config, "l_page" for the
 * string config and "video" for the video config. The two load helpers leave a non-null object
 * even when the JSON or the section is absent, because they substitute an empty instance. The
 * video config keeps its default empty instance unless a "video" object is present. The getters
 * return the current fields.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public final class NativeAdNetworkConfig extends AdNetworkConfig {
    public RefJsonConfigAdNetworksDetails jsonConfig;
    public RefStringConfigAdNetworksDetails stringConfig;
    /** Where the native ad's video URL lies ("video"). */
    public RefStringConfigAdNetworksDetails videoConfig = new RefStringConfigAdNetworksDetails();

    public NativeAdNetworkConfig(JSONObject json) {
        super(json,"native");
    }

    public final void setJsonConfig(RefJsonConfigAdNetworksDetails jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public final void setStringConfig(RefStringConfigAdNetworksDetails stringConfig) {
        this.stringConfig = stringConfig;
    }

    @Override
    public void loadConfigs() {
        // The base load runs first, and only then are the sections read from getJson(). If "video"
        // is missing or is not an object, the current videoConfig is kept.
        super.loadConfigs();
        loadJsonConfig();
        loadStringConfig();
        JSONObject video = getJson().optJSONObject("video");
        if (video != null) {
            videoConfig = getGson().fromJson(video.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final RefStringConfigAdNetworksDetails getVideoConfig() {
        return videoConfig;
    }


    /**
     * Returns the field as it stands, so the result is null only before loadJsonConfig has run and
     * when setJsonConfig has not been given a value.
     */
    public final RefJsonConfigAdNetworksDetails getJsonConfig() {
        if (jsonConfig != null) {
            return jsonConfig;
        }
        return null;
    }

    public final RefStringConfigAdNetworksDetails getStringConfig() {
        if (stringConfig != null) {
            return stringConfig;
        }
        return null;
    }

    public final void loadJsonConfig() {
        RefJsonConfigAdNetworksDetails refConfig = null;
        JSONObject getJson = getJson();
        if (getJson != null) {
            JSONObject config = getJson.optJSONObject("j_data");
            if (config != null) {
                refConfig = getGson().fromJson(config.toString(), RefJsonConfigAdNetworksDetails.class);
            }
        }
        // Falls back to an empty details object, so after loading the field is non-null even when
        // the JSON or "j_data" is missing; loadStringConfig does the same for "l_page".
        setJsonConfig(refConfig == null ? new RefJsonConfigAdNetworksDetails() : refConfig);
    }

    public final void loadStringConfig() {
        RefStringConfigAdNetworksDetails refConfig = null;
        JSONObject getJson = getJson();
        if (getJson != null) {
            JSONObject config = getJson.optJSONObject("l_page");
            if (config != null) {
                refConfig = getGson().fromJson(config.toString(), RefStringConfigAdNetworksDetails.class);
            }
        }
        setStringConfig(refConfig == null ? new RefStringConfigAdNetworksDetails() : refConfig);
    }

}
