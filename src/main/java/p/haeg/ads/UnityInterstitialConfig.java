package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * Bundling up Interstitial specific config data for a given instance, for later reuse.
 */
public class UnityInterstitialConfig extends BaseRewardedConfig {

    public UnityInterstitialConfig(@Nullable JSONObject mainConfig) {
        super(mainConfig, "interstitial");
    }

    // The Unity interstitial reads the sections under these names.
    public RefGenericConfigAdNetworksDetails getScanDetails() {
        return getUrlsConfig();
    }

    public RefStringConfigAdNetworksDetails getCreativeIdDetails() {
        return getCidConfig();
    }

    public RefStringConfigAdNetworksDetails getTagDetails() {
        return getTagConfig();
    }

}
