package p.haeg.ads;

import org.json.JSONObject;

public final class PrebidBannerConfig extends AdUnitConfig {

    public PrebidBannerConfig(JSONObject jsonObject) {
        super(jsonObject, "banner");
    }
}
