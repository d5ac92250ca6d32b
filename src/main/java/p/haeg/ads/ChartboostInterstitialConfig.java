package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** Chartboost's "interstitial" section of the SDK config, with the banner's parts. */
public class ChartboostInterstitialConfig extends ChartboostBannerConfig {
    public ChartboostInterstitialConfig(@Nullable JSONObject configJson) {
        super(configJson, "interstitial");
    }
}
