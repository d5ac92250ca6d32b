package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config. */
public class FyberBannerConfig extends MediationConfig {
    public FyberBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
    }
}
