/*
 * Reads ad-unit settings from the "interstitial" section of the player configs.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class InterstitialUnitConfig extends AdUnitConfig {

    public InterstitialUnitConfig(JSONObject playerConfigs) {
        super(playerConfigs, "interstitial");
    }
}
