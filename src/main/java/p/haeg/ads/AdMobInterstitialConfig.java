/*
 * Parses the interstitial section of an AdMob network config into a tag config and a generic
 * config. The constructor hands the whole JSON and the section key to the base, narrows
 * sectionJson to the "interstitial" object when one exists, then calls parseConfig. parseConfig
 * runs the base parsing first and then the tag and generic parsers, which both read from
 * sectionJson.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class AdMobInterstitialConfig extends AdConfigBase {
    public RefGenericConfigAdNetworksDetails genericConfig;

    public AdMobInterstitialConfig(@Nullable JSONObject config) {
        super(AdObjectType.ADMOB_INTERSTITIAL_CID, config, "interstitial");
        // Narrowing must come before parseConfig, or the sub-parsers would read keys from whatever
        // sectionJson the base left.
        if (config != null && config.optJSONObject("interstitial") != null) {
            sectionJson = config.optJSONObject("interstitial");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseTagConfig();
        parseGenericConfig();
    }

    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        return genericConfig;
    }

    /**
     * A missing "obj" object yields a default-constructed details instance instead of null, so
     * getGenericConfig has a value after construction.
     */
    public final void parseGenericConfig() {
        JSONObject config = sectionJson.optJSONObject("obj");
        if (config == null) {
            genericConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        genericConfig = gson.fromJson(config.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /**
     * Same fallback as the generic parser: a missing "tag" object leaves tagConfig as an empty
     * details instance.
     */
    public final void parseTagConfig() {
        JSONObject config = sectionJson.optJSONObject("tag");
        if (config == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        tagConfig = gson.fromJson(config.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
