package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config. */
public class FacebookBannerConfig extends AdFormatWrapper {
    public FacebookBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
    }
}
