/*
 * Reads an ad-network details object from the "iview" entry of the interstitial config section,
 * using the inherited gson. The details are set only when loadConfigs runs, after the parent has
 * loaded its own values.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class InMobiInterstitialConfig extends AdNetworkConfig2 {
	public RefGenericConfigAdNetworksDetails adNetworkDetails;

	public InMobiInterstitialConfig(@Nullable JSONObject playerConfig) {
		super(playerConfig, "interstitial");
	}

	@Override
	public void loadConfigs() {
		super.loadConfigs();
		loadAdNetworkDetails();
	}

	public RefGenericConfigAdNetworksDetails getAdNetworkDetails() {
		return adNetworkDetails;
	}

	public final void loadAdNetworkDetails() {
		// A missing or non-object "iview" entry gives an empty details object instead of null.
		JSONObject adNetworkConfigJson = this.configJson.optJSONObject("iview");
		if (adNetworkConfigJson == null) {
			adNetworkDetails = new RefGenericConfigAdNetworksDetails();
			return;
		}
		adNetworkDetails = gson.fromJson(adNetworkConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
	}
}
