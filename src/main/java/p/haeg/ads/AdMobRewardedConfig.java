/*
 * Builds the rewarded-ad settings for AdObjectType.ADMOB_REWARDED_CID from an SDK config JSON. The
 * constructor narrows to the "rewarded" section when it is present, then parseConfig runs the base
 * parsing followed by four section parsers. Each parser reads one sub-object of sectionJson
 * ("tag", "obj", "epdpc", "adpc") and deserializes it with Gson. When a key is missing, it falls
 * back to a default-constructed object, so each of these fields is set after parseConfig.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class AdMobRewardedConfig extends AdConfigBase {

    public RefGenericConfigAdNetworksDetails genericConfig;
    public RefDynamicPollerConfigAdNetworksDetails epdpConfig;
    public RefDynamicPollerConfigAdNetworksDetails adpcConfig;

    public AdMobRewardedConfig(@Nullable JSONObject configJson) {
        super(AdObjectType.ADMOB_REWARDED_CID, configJson, "rewarded");
        // Only a JSON object under "rewarded" replaces sectionJson; a missing key or a non-object
        // value keeps whatever the base constructor set.
        if (configJson != null && configJson.optJSONObject("rewarded") != null) {
            sectionJson = configJson.optJSONObject("rewarded");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        // Base parsing runs first, and parseTag then assigns tagConfig regardless of what the base
        // step left in it.
        super.parseConfig();
        parseTag();
        parseObj();
        parseEpdpc();
        parseAdpc();
    }

    @NonNull
    public RefDynamicPollerConfigAdNetworksDetails getAdpcConfig() {
        return adpcConfig;
    }

    @NonNull
    public RefDynamicPollerConfigAdNetworksDetails getEpdpConfig() {
        return epdpConfig;
    }

    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        return genericConfig;
    }

    public final void parseAdpc() {
        // For example, a section {"adpc":{...}} yields a Gson-built adpcConfig, while a section
        // without "adpc" leaves a default instance.
        JSONObject adpc = sectionJson.optJSONObject("adpc");
        if (adpc == null) {
            adpcConfig = new RefDynamicPollerConfigAdNetworksDetails();
        } else {
            adpcConfig = gson.fromJson(adpc.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
        }
    }

    public final void parseEpdpc() {
        JSONObject obj = sectionJson.optJSONObject("epdpc");
        if (obj == null) {
            epdpConfig = new RefDynamicPollerConfigAdNetworksDetails();
        } else {
            epdpConfig = gson.fromJson(obj.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
        }
    }

    public final void parseObj() {
        JSONObject obj = sectionJson.optJSONObject("obj");
        if (obj == null) {
            genericConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            genericConfig = gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseTag() {
        JSONObject tag = sectionJson.optJSONObject("tag");
        if (tag == null) {
            tagConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            tagConfig = gson.fromJson(tag.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }
}
