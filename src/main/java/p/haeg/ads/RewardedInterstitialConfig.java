package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * A network's "rewarded_interstitial" section of the SDK config: beside the creative id and WebView
 * parts, "obj" is where the ad object lies, "adpc" polls for the ad's activity and "epdpc" for its player.
 */
public class RewardedInterstitialConfig extends AdConfigBase {
    public RefGenericConfigAdNetworksDetails objectConfig;
    public RefDynamicPollerConfigAdNetworksDetails activityPollerConfig;
    public RefDynamicPollerConfigAdNetworksDetails playerPollerConfig;

    public RewardedInterstitialConfig(@Nullable JSONObject sdkJson, AdObjectType objectType) {
        super(objectType, sdkJson, "rewarded_interstitial");
        if (sdkJson != null && sdkJson.has("rewarded_interstitial")) {
            sectionJson = sdkJson.optJSONObject("rewarded_interstitial");
        }
        parseConfig();
    }

    @Override
    public void parseConfig() {
        super.parseConfig();
        JSONObject obj = configJson.optJSONObject("obj");
        objectConfig = obj == null ? new RefGenericConfigAdNetworksDetails() : gson.fromJson(obj.toString(), RefGenericConfigAdNetworksDetails.class);
        JSONObject adpc = configJson.optJSONObject("adpc");
        activityPollerConfig = adpc == null ? null : gson.fromJson(adpc.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
        JSONObject epdpc = configJson.optJSONObject("epdpc");
        playerPollerConfig = epdpc == null ? null : gson.fromJson(epdpc.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
    }

    /** Where the ad's WebView lies. */
    @NonNull
    public RefGenericConfigAdNetworksDetails getDetails() {
        return getWvConfig();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getConfigDetails() {
        return objectConfig;
    }

    /** Null when the section has no "adpc": the ad's activity is then not polled for. */
    @Nullable
    public RefDynamicPollerConfigAdNetworksDetails getDynamicPollerDetails() {
        return activityPollerConfig;
    }

    @Nullable
    public RefDynamicPollerConfigAdNetworksDetails getPollerConfig() {
        return playerPollerConfig;
    }
}
