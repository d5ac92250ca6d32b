package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "banner" section of the SDK config. */
public class InMobiBannerConfig extends AdNetworkConfig2 {
    public InMobiBannerConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "banner");
    }
}
