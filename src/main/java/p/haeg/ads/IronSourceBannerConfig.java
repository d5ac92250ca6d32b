/*
 * Holds the IronSource banner settings. The constructor narrows the given configuration to its
 * "banner" object, and parsing then turns that section's "raw" object into network details.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class IronSourceBannerConfig extends AdConfigBase implements IronSourceAdapter {
    public RefStringConfigAdNetworksDetails data;

    public IronSourceBannerConfig(@Nullable JSONObject selectedConfig) {
        // The parent gets nulls here and the banner section is chosen afterwards, so parseConfig
        // is called only once that choice is made.
        super(AdObjectType.IRONSOURCE_BANNER_OBJECT, null, null);
        if (selectedConfig != null && selectedConfig.optJSONObject("banner") != null) {
            sectionJson = selectedConfig.optJSONObject("banner");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseDetails();
    }


    @NonNull
    public RefStringConfigAdNetworksDetails getData() {
        return data;
    }

    /** The banner's bid is found by its "raw" part. */
    @NonNull
    @Override
    public RefStringConfigAdNetworksDetails getCidDetails() {
        return data;
    }

    public final void parseDetails() {
        // With no "raw" object an empty details instance is stored, so getData does not return
        // null in that case; otherwise the object's JSON text is mapped by gson.
        JSONObject object = sectionJson.optJSONObject("raw");
        if (object == null) {
            data = new RefStringConfigAdNetworksDetails();
            return;
        }
        data = gson.fromJson(object.toString(), RefStringConfigAdNetworksDetails.class);
    }
}
