/*
 * Parses one ad network's section of a JSON configuration into three Gson-mapped parts: crid, data
 * and wv. The constructor picks the sub-object keyed by getAdNetworkName() and then parses all
 * three parts. Any part that is missing is replaced by a default-constructed object, so after
 * construction the getters return non-null values unless a setter is later given null.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public final class AdConfigSet extends PlayerConfigParser {

    public final Gson gson;
    public JSONObject configJson;

    public RefJsonConfigAdNetworksDetails cridConfig;

    public RefJsonConfigAdNetworksDetails dataConfig;

    public RefGenericConfigAdNetworksDetails wvConfig;

    public AdConfigSet(JSONObject config) {
        super(config, "banner");
        // gson must exist before parseAll runs at the end of the constructor.
        this.gson = new GsonBuilder().create();
        // This empty default is kept when the config is null or lacks the network key. In that
        // case all three parts fall back to defaults.
        this.configJson = new JSONObject();

        if (config != null && config.has(getAdNetworkName())) {
            // optJSONObject can return null when the value is not a JSON object, which is why the
            // parse methods check configJson for null.
            this.configJson = config.optJSONObject(getAdNetworkName());
        }
        parseAll();
    }


    public final void parseCrid() {
        JSONObject criJson = configJson != null ? configJson.optJSONObject("crid") : null;
        // The JSONObject is turned back into a string because Gson parses text, not org.json
        // objects. For example, {"crid":{...}} yields a parsed crid config, while a section with
        // no "crid" key yields a new default one.
        RefJsonConfigAdNetworksDetails config = criJson != null ? gson.fromJson(criJson.toString(), RefJsonConfigAdNetworksDetails.class) : null;
        setCridConfig(config != null ? config : new RefJsonConfigAdNetworksDetails());
    }

    public final void parseData() {
        JSONObject dataJson = configJson != null ? configJson.optJSONObject("data") : null;
        RefJsonConfigAdNetworksDetails config = dataJson != null ? gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class) : null;
        setDataConfig(config != null ? config : new RefJsonConfigAdNetworksDetails());
    }


    public final void parseAll() {
        // Each part is parsed independently, so their order does not affect the result.
        parseData();
        parseCrid();
        parseWv();
    }

    public final void parseWv() {
        JSONObject wvJson = this.configJson != null ? this.configJson.optJSONObject("wv") : null;
        RefGenericConfigAdNetworksDetails config = wvJson != null ? gson.fromJson(wvJson.toString(),
                RefGenericConfigAdNetworksDetails.class) : null;
        // Same fallback as the other parts, but mapped to the generic details type.
        setWvConfig(config != null ? config : new RefGenericConfigAdNetworksDetails());
    }

    public final void setWvConfig(RefGenericConfigAdNetworksDetails refGenericConfig) {
        wvConfig = refGenericConfig;
    }

    public final void setDataConfig(RefJsonConfigAdNetworksDetails refJsonConfig) {
        dataConfig = refJsonConfig;
    }

    public final void setCridConfig(RefJsonConfigAdNetworksDetails refJsonConfig) {
        cridConfig = refJsonConfig;
    }

    /**
     * Returns wvConfig, or null only if it was set to null.
     */
    public final RefGenericConfigAdNetworksDetails getWvConfig() {
        if (wvConfig != null) {
            return wvConfig;
        }
        return null;
    }

    public final RefJsonConfigAdNetworksDetails getCridConfig() {
        if (cridConfig != null) {
            return cridConfig;
        }
        return null;
    }

    public final RefJsonConfigAdNetworksDetails getDataConfig() {
        if (dataConfig != null) {
            return dataConfig;
        }
        return null;
    }

}
