/*
 * Holds one ad network's settings parsed from JSON: a list of creative-id extraction configs and
 * the wv, ep, prebid and IAB auction settings, all filled by loadAll. resolveCid tries the cid
 * configs against an ad object through CreativeFetcher. The config that last matched is kept in
 * currentCidConfig and tried first on the next call. Player configs are handed on to
 * PlayerConfigParser.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdConfigBase extends PlayerConfigParser implements PlayerConfigProvider {

    /**
     * The field is volatile, so getCidConfig, which reads it without the lock, sees the latest
     * config written inside resolveCid.
     */
    public volatile RefStringConfigAdNetworksDetails currentCidConfig;

    /**
     * loadCidConfigs fills this list, and resolveCid walks it in order.
     */
    public List<RefStringConfigAdNetworksDetails> cidConfigs;
    public RefGenericConfigAdNetworksDetails epConfig;
    public RefJsonConfigAdNetworksDetails jsonConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefStringConfigAdNetworksDetails iabAuctionConfig;
    public final Gson gson = new GsonBuilder().create();
    public JSONObject configJson = new JSONObject();

    public final AdObjectType adType;
    /**
     * The default instance keeps getConfigFactory non-null when the "prebid" key is absent.
     */
    public PrebidConfig prebidConfig = new PrebidConfig();


    /** This format's section of the network's config, which parseConfig reads. */
    public JSONObject sectionJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails tagConfig;

    public AdConfigBase(AdObjectType objectType, JSONObject json, String key) {
        super(json, key);
        this.adType = objectType;
    }

    @Nullable
    public String resolveCid(Object ad, AdSdk manualSdk, AdFormat format) {

        // The lock makes choosing a config, clearing and setting its raw data, and returning the
        // result one step per call.
        synchronized (this) {
            // Try the last matching config first, then every configured one
            if (currentCidConfig != null) {
                // Old raw data is cleared first, so a failed attempt leaves it null.
                currentCidConfig.setCidRawData(null);
                ReflectionResult<String> cidData =
                    CreativeFetcher
                        .findCreativeInternal(
                            adType,
                            ad,
                            currentCidConfig.getKey(),
                            false,
                            currentCidConfig.getMl(), currentCidConfig.getActualMd(manualSdk, format)
                        );

                if (cidData != null && !TextUtils.isEmpty(cidData.getValue())) {
                    // A value counts as a match only if it contains the config's own key. For
                    // example, with key "crid", a value holding "crid" is accepted in full, stored
                    // as raw data and returned.
                    if (cidData.getValue().contains(currentCidConfig.getKey())) {
                        currentCidConfig.setCidRawData(cidData.getValue());
                        return cidData.getValue();
                    }
                }
            }

            // Each candidate becomes current before it is tried. When none match, currentCidConfig
            // is left on the last entry and null is returned.
            for (RefStringConfigAdNetworksDetails cidConfig : cidConfigs) {
                currentCidConfig = cidConfig;
                ReflectionResult<String> cidData =
                    CreativeFetcher
                        .findCreativeInternal(
                            adType,
                            ad,
                            currentCidConfig.getKey(),
                            false,
                            currentCidConfig.getMl(), currentCidConfig.getActualMd(manualSdk, format)
                        );

                if (cidData != null && !TextUtils.isEmpty(cidData.getValue())) {
                    if (cidData.getValue().contains(currentCidConfig.getKey())) {
                        currentCidConfig.setCidRawData(cidData.getValue());
                        return cidData.getValue();
                    }
                }
            }

            return null;

        }
    }

    /**
     * This may be null before any resolveCid call, and after a failed call it holds the last
     * candidate tried.
     */
    /** The section's "obj" part: where a mediator (MAX) finds this network's own ad object. */
    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        JSONObject obj = sectionJson.optJSONObject("obj");
        return obj == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public @Nullable RefStringConfigAdNetworksDetails getCidConfig() {
        return currentCidConfig;
    }


    public RefGenericConfigAdNetworksDetails getEpConfig() {
        return epConfig;
    }

    public RefStringConfigAdNetworksDetails getIabAuctionConfig() {
        return iabAuctionConfig;
    }

    @Override
    @NonNull
    public PrebidConfig getConfigFactory() {
        return prebidConfig;
    }

    public @Nullable RefJsonConfigAdNetworksDetails getJsonConfig() {
        return jsonConfig;
    }

    public
    @NonNull
    RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    @Override
    public @NonNull
    RefPlayerConfigBase getPlayerConfig(MarkupType markupType, PlayerConfigOwner owner) {
        return getPlayerConfig2(markupType, owner);
    }

    /**
     * Unlike wv and ep, iabAuctionConfig stays null when its key is absent.
     */
    public final void loadIabAuctionConfig() {
        JSONObject objectConfig = configJson.optJSONObject("iab_auction_id");
        if (objectConfig != null) {
            iabAuctionConfig = gson.fromJson(objectConfig.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public void loadCidConfigs() {
        cidConfigs = new ArrayList<>();
        // Here "cid" is read as an array of objects. When it is missing, the list stays empty.
        JSONArray array = configJson.optJSONArray("cid");
        if (array == null) {
            return;
        }
        // A JSONException stops parsing, but entries added before it are kept.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                cidConfigs.add(gson.fromJson(obj.toString(), RefStringConfigAdNetworksDetails.class));
            }
        } catch (JSONException e) {
        }
    }

    public void loadEpConfig() {
        JSONObject epConfigJson = configJson.optJSONObject("ep");
        if (epConfigJson == null) {
            epConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            epConfig = gson.fromJson(epConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each loader reads its own key, so the order does not change the result.
     */
    public void loadAll() {
        loadCidConfigs();
        loadWvConfig();
        loadEpConfig();
        loadPrebidConfig();
        loadIabAuctionConfig();
    }

    /**
     * When the key is absent, the default PrebidConfig set at construction is kept.
     */
    public void parseConfig() {
        configJson = sectionJson != null ? sectionJson : new JSONObject();
        loadAll();
    }

    public final void loadPrebidConfig() {
        JSONObject objectConfig = configJson.optJSONObject("prebid");
        if (objectConfig != null) {
            prebidConfig = gson.fromJson(objectConfig.toString(), PrebidConfig.class);
        }
    }


    public void loadWvConfig() {
        JSONObject wvConfigJson = configJson.optJSONObject("wv");
        if (wvConfigJson == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(wvConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }


}
