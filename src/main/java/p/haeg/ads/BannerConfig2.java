package p.haeg.ads;

import org.json.JSONObject;

public final class BannerConfig2 extends AdUnitConfig {

    public BannerConfig2(JSONObject jsonObject) {
        super(jsonObject, "banner");
    }
}
