/*
 * Rewarded interstitial config built from JSON and tagged with the GAM_REWARDED_INTERSTITIAL_CID
 * object type.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class GamRewardedAdObject extends RewardedInterstitialConfig {

    public GamRewardedAdObject(JSONObject json) {
        super(json, AdObjectType.GAM_REWARDED_INTERSTITIAL_CID);
    }
}
