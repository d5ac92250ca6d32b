package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config. */
public class BannerConfig extends AdFormatWrapper {
    public BannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
    }
}
