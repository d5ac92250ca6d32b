package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A network's "rewarded" section of the SDK config. */
public class RewardedConfig5 extends AdFormatWrapper {
    public RewardedConfig5(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
    }
}
