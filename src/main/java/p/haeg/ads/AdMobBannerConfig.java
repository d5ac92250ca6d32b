package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** AdMob's "banner" section of the SDK config, read as GAM's twin (GamBannerConfig) reads it: with its "prebid" part, the domains of the
 *  Prebid creatives that AdMob mediates. */
public class AdMobBannerConfig extends AdConfigBase {
    public AdMobBannerConfig(@Nullable JSONObject sdkJson) {
        super(AdObjectType.UNCACHEABLE, sdkJson, "banner");
        if (sdkJson != null && sdkJson.has("banner")) {
            sectionJson = sdkJson.optJSONObject("banner");
        }
        parseConfig();
    }
}
