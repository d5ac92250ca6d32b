package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/** AppLovin's "interstitial" section of the SDK config (read as its "rewarded" twin RewardStringConfig is). */
public class AppLovinInterstitialConfig extends AdNetworkConfig {
    public RefStringConfigAdNetworksDetails adapterConfig;

    public AppLovinInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
    }

    /** Where the mediation adapter lies in the mediated ad ("ac": its depth) and the field of its per-zone ad map (its key). */
    @NonNull
    public RefStringConfigAdNetworksDetails getAdapterConfig() {
        if (adapterConfig == null) {
            JSONObject ac = blockJson.optJSONObject("ac");
            adapterConfig = ac == null ? new RefStringConfigAdNetworksDetails() : gson.fromJson(ac.toString(), RefStringConfigAdNetworksDetails.class);
        }
        return adapterConfig;
    }
}
