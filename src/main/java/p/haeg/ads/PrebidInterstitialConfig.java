package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

/** A network's "interstitial" section of the SDK config. */
public class PrebidInterstitialConfig extends AdUnitConfig {
    public PrebidInterstitialConfig(@Nullable JSONObject sdkJson) {
        super(sdkJson, "interstitial");
    }

    /** Where the GAM interstitial lies in a Prebid unit that GAM renders: the section's ad object entry. */
    public final RefGenericConfigAdNetworksDetails getGamAdConfig() {
        return getAdConfig();
    }
}
