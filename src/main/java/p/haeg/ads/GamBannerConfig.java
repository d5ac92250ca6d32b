/*
 * Builds the GAM banner configuration from the "banner" section of a config JSON and adds Gson
 * parsing of its "tag" entry.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamBannerConfig extends AdConfigBase {

    public GamBannerConfig(@Nullable JSONObject configJson) {
        super(AdObjectType.GAM_BANNER_CID, null, null);
        // sectionJson must be set before parseConfig runs, because parseTag reads it.
        if (configJson != null && configJson.optJSONObject("banner") != null) {
            sectionJson = configJson.optJSONObject("banner");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseTag();
    }

    public final void parseTag() {
        JSONObject tag = sectionJson.optJSONObject("tag");
        // A missing tag gives an empty details object rather than null.
        if (tag == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tag.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }
}
