/*
 * Wraps a rewarded-format config object, passing the format name rewarded to the shared wrapper.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class RewardedConfig2 extends AdFormatWrapper {
    public RewardedConfig2(@Nullable JSONObject config) {
        super(config, "rewarded");
    }
}
