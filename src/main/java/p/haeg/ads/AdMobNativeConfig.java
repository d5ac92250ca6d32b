/*
 * Reads the "native" section of an AdMob config into a data config, a media display mode and a
 * native type. The base gets no config, so only the section assigned in the constructor drives
 * parsing, which parseConfig runs in the order base, data, display mode, type. Each parser
 * tolerates a null sectionJson and then keeps its default.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class AdMobNativeConfig extends AdConfigBase {
    public RefJsonConfigAdNetworksDetails dataConfig;
    /**
     * Stays 2 unless "nt_obj" exists; inside it a missing "md" also gives 2.
     */
    public int mediaDisplayMode = 2;

    public int nativeType = 1;

    public AdMobNativeConfig(@Nullable JSONObject config) {
        // Null config and key here mean the base sees nothing; the "native" lookup below supplies
        // the section.
        super(AdObjectType.ADMOB_NATIVE_CID, null, null);
        if (config != null && config.has("native")) {
            sectionJson = config.optJSONObject("native");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        parseDataConfig();
        parseMediaDisplayMode();
        parseNativeType();
    }

    public final void parseMediaDisplayMode() {
        JSONObject ntObj = sectionJson == null ? null : sectionJson.optJSONObject("nt_obj");
        if (ntObj != null) {
            mediaDisplayMode = ntObj.optInt("md", 2);
        }
    }

    /**
     * With no section or no "data" object, dataConfig becomes an empty details instance rather
     * than null.
     */
    public final void parseDataConfig() {
        JSONObject config = sectionJson == null ? null : sectionJson.optJSONObject("data");
        if (config == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        dataConfig = gson.fromJson(config.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseNativeType() {
        if (sectionJson != null) {
            // A missing "type" keeps 1, the same as the field default.
            this.nativeType = sectionJson.optInt("type", 1);
        }
    }

}
