package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** Chartboost's "interstitial" section of the SDK config, with the banner's parts. */
public class InterstitialConfig6 extends ChartboostBannerConfig {
    public InterstitialConfig6(@Nullable JSONObject configJson) {
        super(configJson, "interstitial");
    }
}
