package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** Chartboost's "rewarded" section of the SDK config, with the banner's parts. */
public class ChartboostRewardedConfig extends ChartboostBannerConfig {
    public ChartboostRewardedConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "rewarded");
    }
}
