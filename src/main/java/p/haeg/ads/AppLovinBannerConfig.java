/*
 * Holds the banner-ad settings read from an SDK config JSON. The constructor keeps only the
 * "banner" sub-object, defaulting to an empty JSONObject. parseAll then fills five fields from its
 * "wv", "tag", "html", "max_adview" and "prebid" keys through a shared Gson instance. Missing keys
 * give default-constructed objects, so the getters return populated values once construction
 * finishes. As a PlayerConfigProvider it exposes the prebid settings through getConfigFactory but
 * returns no player config.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AppLovinBannerConfig implements PlayerConfigProvider {

    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefJsonConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails maxAdviewConfig;
    public RefStringConfigAdNetworksDetails htmlConfig;
    public PrebidConfig prebidConfig;

    public final Gson gson = new GsonBuilder().create();
    /**
     * Starts empty so that the parsers still run and produce defaults when the input is null or
     * has no "banner" object.
     */
    public JSONObject bannerJson = new JSONObject();

    public AppLovinBannerConfig(@Nullable JSONObject configJson) {
        if (configJson != null && configJson.optJSONObject("banner") != null) {
            this.bannerJson = configJson.optJSONObject("banner");
        }
        parseAll();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType type, PlayerConfigOwner owner) {
        return null;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getMaxAdviewConfig() {
        return maxAdviewConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    @Override
    @NonNull
    public PrebidConfig getConfigFactory() {
        return prebidConfig;
    }


    public final void parseHtml() {
        JSONObject objHtmlConfig = bannerJson.optJSONObject("html");
        if (objHtmlConfig == null) {
            htmlConfig = new RefStringConfigAdNetworksDetails();
        } else {
            htmlConfig = gson.fromJson(objHtmlConfig.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseMaxAdview() {
        // The key uses an underscore, "max_adview"; a section like {"max_adview":{...}} is
        // deserialized, and any other spelling leaves a default instance.
        JSONObject objMaxAdviewConfig = bannerJson.optJSONObject("max_adview");
        if (objMaxAdviewConfig == null) {
            maxAdviewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            maxAdviewConfig = gson.fromJson(objMaxAdviewConfig.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each parser reads its own key and writes its own field, so the call order does not change
     * the result.
     */
    public final void parseAll() {
        parseWv();
        parseTag();
        parseHtml();
        parseMaxAdview();
        parsePrebid();
    }

    public final void parsePrebid() {
        JSONObject prebid = bannerJson.optJSONObject("prebid");
        // Unlike the other parsers, a missing "prebid" key is replaced by an empty object and
        // still passed through Gson, so prebidConfig comes from Gson deserializing "{}" rather
        // than from a constructor call.
        if (prebid == null) {
            prebid = new JSONObject();
        }
        prebidConfig = gson.fromJson(prebid.toString(), PrebidConfig.class);
    }

    public final void parseTag() {
        JSONObject objTagConfig = bannerJson.optJSONObject("tag");
        if (objTagConfig == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(objTagConfig.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }


    public final void parseWv() {
        JSONObject objWvConfig = bannerJson.optJSONObject("wv");
        if (objWvConfig == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(objWvConfig.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getHtmlConfig() {
        return htmlConfig;
    }

}
