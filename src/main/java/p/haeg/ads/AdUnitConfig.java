/*
 * Holds one ad format's network settings, parsed from a JSON object. The constructor takes the
 * sub-object stored under the format key as configJson, then parseAll binds the web-view, dialog,
 * event, ad and Prebid sections with Gson, each from its own key. A section whose key is absent or
 * not an object keeps its earlier value: null for dialog, event and ad, or a default-constructed
 * object for web view and Prebid. Callers read the results through the getters, and any parse
 * method can be called again to re-read configJson.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdUnitConfig extends PlayerConfigParser implements PlayerConfigProvider {

    /**
     * One Gson instance with default settings, shared by every parse method.
     */
    public final Gson gson;
    public JSONObject configJson;

    public RefGenericConfigAdNetworksDetails adConfig;
    public RefGenericConfigAdNetworksDetails dialogConfig;
    public RefGenericConfigAdNetworksDetails eventConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    public PrebidConfig prebidConfig;

    /**
     * Example: with adFormatKey "rewarded" and input {"rewarded":{"wv":{...}}}, configJson becomes
     * the inner object and only webViewConfig is replaced. If the key maps to a non-object value,
     * optJSONObject yields null, configJson is null and every parse step is skipped.
     */
    public AdUnitConfig(JSONObject jsonObject, String adFormatKey) {
        super(jsonObject, adFormatKey);
        this.gson = new GsonBuilder().create();
        this.configJson = new JSONObject();

        this.webViewConfig = new RefGenericConfigAdNetworksDetails();
        this.prebidConfig = new PrebidConfig();

        if (jsonObject != null && jsonObject.has(adFormatKey)) {
            configJson = jsonObject.optJSONObject(adFormatKey);
        }

        // Runs last because every parser reads configJson and leaves its field untouched when the
        // section is missing, so the two defaults above must already be in place.
        parseAll();

    }

    public final RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final RefGenericConfigAdNetworksDetails getDialogConfig() {
        return dialogConfig;
    }

    public final RefGenericConfigAdNetworksDetails getAdConfig() {
        return adConfig;
    }

    @Override
    public PrebidConfig getConfigFactory() {
        return prebidConfig;
    }

    public final RefGenericConfigAdNetworksDetails getEventConfig() {
        return eventConfig;
    }

    /**
     * The org.json object goes through its string form so Gson can bind it; a malformed section
     * makes Gson throw, and that exception leaves the constructor.
     */
    public final void parseAdConfig() {
        if (configJson != null) {
            JSONObject adJson = configJson.optJSONObject("ad_obj");
            if (adJson != null) {
                this.adConfig = gson.fromJson(adJson.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseDialogConfig() {
        if (configJson != null) {
            JSONObject dialogJson = configJson.optJSONObject("a_dialog");
            if (dialogJson != null) {
                this.dialogConfig = gson.fromJson(dialogJson.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseEventConfig() {
        if (configJson != null) {
            JSONObject prebidEventJson = configJson.optJSONObject("event");
            if (prebidEventJson != null) {
                this.eventConfig = gson.fromJson(prebidEventJson.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseAll() {
        parseWebViewConfig();
        parseDialogConfig();
        parseEventConfig();
        parseAdConfig();
        parsePrebidConfig();
    }


    /**
     * This section binds to PrebidConfig rather than to the details type shared by the other four
     * sections.
     */
    public final void parsePrebidConfig() {
        if (configJson != null) {
            JSONObject prebidJson = configJson.optJSONObject("prebid_cfg");
            if (prebidJson != null) {
                this.prebidConfig = gson.fromJson(prebidJson.toString(), PrebidConfig.class);
            }
        }
    }


    public final void parseWebViewConfig() {
        if (configJson != null) {
            JSONObject wvJson = configJson.optJSONObject("wv");
            if (wvJson != null) {
                this.webViewConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner planKey) {
        return null;
    }
}
