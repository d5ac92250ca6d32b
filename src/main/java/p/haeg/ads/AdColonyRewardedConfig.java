package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "rewarded" section of the SDK config. */
public class AdColonyRewardedConfig extends AdFormatWrapper {
    public AdColonyRewardedConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
    }
}
