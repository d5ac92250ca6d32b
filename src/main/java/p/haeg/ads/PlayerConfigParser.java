/*
 * Reads one ad network's player settings from the JSON path adNetworkName, then "player", into a
 * map keyed by owner name. A lone "base" key means the whole object is parsed as one entry, stored
 * under "none". A lookup by owner falls back to the first entry when that owner's name is absent.
 * The lookup always returns a non-null RefPlayerConfigBase.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

import org.json.JSONObject;

public class PlayerConfigParser {

    public final String adNetworkName;
    public Map<String, RefPlayerConfigAdNetworksDetails> playerConfigs;

    public PlayerConfigParser(JSONObject playerConfigJson, String adNetworkName) {

        this.adNetworkName = adNetworkName;

        // The LinkedHashMap keeps the JSON key order, and that order decides which entry the
        // fallback in getPlayerConfig2 uses.
        playerConfigs = new LinkedHashMap<>();

        if (playerConfigJson != null) {
            JSONObject adNetworkJson = playerConfigJson.optJSONObject(adNetworkName);
            if (adNetworkJson != null) {
                JSONObject playerJson = adNetworkJson.optJSONObject("player");
                if (playerJson != null) {
                    try {
                        // The keys are gathered into a list only to count them; a fresh iterator
                        // walks them below.
                        List<String> names = SequencesKt.toList(
                                SequencesKt.asSequence(
                                        playerJson.keys()));
                        // A lone "base" entry means the player config is not split by owner
                        if (names.size() == 1 && names.contains("base")) {
                            playerConfigs.put("none", parsePlayerConfig(playerJson));
                        } else {
                            for (Iterator<String> it = playerJson.keys(); it.hasNext(); ) {
                                String ownerName = it.next();
                                // A non-object value gives a null JSON. Gson returns null for a
                                // null string, so a null entry is stored, and lookups for that
                                // owner get an empty default with no fallback.
                                JSONObject playerConfigJsonOwner = playerJson.optJSONObject(ownerName);
                                playerConfigs.put(ownerName, parsePlayerConfig(playerConfigJsonOwner));
                            }
                        }

                    } catch (Exception e) {
                        // Entries parsed before a failure stay in the map.
                        MibeFenLogger.reportException(e);
                    }
                }
            }
        }

    }

    public final String getAdNetworkName() {
        return this.adNetworkName;
    }

    public final RefPlayerConfigBase getPlayerConfig2(MarkupType markupType, PlayerConfigOwner configOwner) {
        RefPlayerConfigBase config = null;
        // Example: keys "x" and "y", with an owner whose config name is "z", resolves to the "x"
        // entry.
        if (playerConfigs.containsKey(configOwner.getConfigName())) {
            RefPlayerConfigAdNetworksDetails playerConfigAdDetails = playerConfigs.get(configOwner.getConfigName());
            if (playerConfigAdDetails != null) {
                config = playerConfigAdDetails.getPlayerConfig(markupType);
            }
        } else {
            Collection<RefPlayerConfigAdNetworksDetails> allConfigs = playerConfigs.values();
            RefPlayerConfigAdNetworksDetails playerConfigAdDetails = CollectionsKt.firstOrNull(allConfigs);
            if (playerConfigAdDetails != null) {
                config = playerConfigAdDetails.getPlayerConfig(markupType);
            }
        }
        if (config == null) {
            // An empty default stands in for a missing config, so callers never receive null.
            return new RefPlayerConfigBase();
        } else {
            return config;
        }
    }

    public final RefPlayerConfigBase getAdPlayerConfig(MarkupType markupType) {
        return getPlayerConfig2(markupType, PlayerConfigOwner.AD);
    }

    public final RefPlayerConfigAdNetworksDetails parsePlayerConfig(JSONObject json) throws IllegalAccessException {
        RefPlayerConfigAdNetworksDetails playerConfigDetails;
        Gson gson = new Gson();
        playerConfigDetails = gson.fromJson(
                json != null ? json.toString() : null
                , RefPlayerConfigAdNetworksDetails.class);
        if (playerConfigDetails != null) {
            // setup runs only on a successful parse; it may throw IllegalAccessException, which
            // the constructor reports.
            playerConfigDetails.setup();
        }
        return playerConfigDetails;
    }
}
