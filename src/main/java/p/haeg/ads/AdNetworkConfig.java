/*
 * Parses a per-network settings block from a remote JSON config into five typed detail objects,
 * using the inherited Gson instance. The constructor narrows blockJson to the object under
 * consumerBlockName when that object exists. It then runs parseConfig, which lets the base class
 * parse first and then fills the five fields. A missing sub-object yields a default-constructed
 * details instance rather than null.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public abstract class AdNetworkConfig extends AdRequestConfig {
    public AdNetworkConfig(@Nullable JSONObject configJson, @Nullable String consumerBlockName) {
        super(configJson, consumerBlockName);

        // blockJson is replaced only when the named block exists. Otherwise whatever the base
        // constructor set stays, and the parse methods read from that.
        if (configJson != null && configJson.optJSONObject(consumerBlockName) != null) {
            blockJson = configJson.optJSONObject(consumerBlockName);
        }
        // Runs after blockJson is narrowed, so the sub-block lookups see the consumer's block
        // rather than the whole config.
        parseConfig();
    }

    @Override
    public void parseConfig() {
        // Base parsing runs first. The five sub-parsers then each overwrite only their own field,
        // in this order.
        super.parseConfig();

        parseDynamicPoller();
        parseWv();
        parseWvPlacement();
        parseData();
        parseAc();
    }

    /**
     * Each of these fields is assigned by its parse method from the "dpc", "wv_p", "wv", "data" or
     * "ac" object of blockJson respectively.
     */
    public RefDynamicPollerConfigAdNetworksDetails dynamicPollerConfig;
    public RefGenericConfigAdNetworksDetails wvPlacementConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails dataConfig;
    public RefGenericConfigAdNetworksDetails acConfig;


    @NonNull
    public RefGenericConfigAdNetworksDetails getAcConfig() {
        return acConfig;
    }

    @NonNull
    public RefDynamicPollerConfigAdNetworksDetails getDynamicPollerConfig() {
        return dynamicPollerConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }


    /**
     * Follows the same pattern as the other parse methods. The sub-object is serialized back to a
     * string and handed to Gson, and its absence gives an empty details object.
     */
    public final void parseAc() {
        JSONObject jo = blockJson.optJSONObject("ac");
        if (jo == null) {
            acConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            acConfig = gson.fromJson(jo.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseData() {
        JSONObject jo = blockJson.optJSONObject("data");
        if (jo == null) {
            dataConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            dataConfig = gson.fromJson(jo.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseDynamicPoller() {
        JSONObject jo = blockJson.optJSONObject("dpc");
        if (jo == null) {
            dynamicPollerConfig = new RefDynamicPollerConfigAdNetworksDetails();
        } else {
            dynamicPollerConfig = gson.fromJson(jo.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
        }
    }

    public final void parseWv() {
        JSONObject jo = blockJson.optJSONObject("wv");
        if (jo == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(jo.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWvPlacement() {
        JSONObject jo = blockJson.optJSONObject("wv_p");
        if (jo == null) {
            wvPlacementConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvPlacementConfig = gson.fromJson(jo.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
