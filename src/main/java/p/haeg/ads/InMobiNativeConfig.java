package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** InMobi's "native" section of the SDK config: where the ad's JSON lies ("tag"), as in its rewarded section. */
public class InMobiNativeConfig extends AdNetworkConfig2 {
    public InMobiNativeConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "native");
    }
}
