package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config. */
public class AdColonyBannerConfig extends AdFormatWrapper {
    public AdColonyBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
    }
}
