/*
 * Parses the rewarded section of an ad-network JSON config into two typed details objects, raw and
 * wv. The constructor stores the section in config and calls load, which runs parseRaw and then
 * parseWv. Each parse method reads its sub-object with optJSONObject and converts it through Gson.
 * When the sub-key is missing or is not an object, it stores an empty details object instead.
 * Unlike MediationConfig, it has no base parser class and holds its own Gson instance.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class RewardedConfig8 {

	public RefStringConfigAdNetworksDetails rawDetails;
	public RefGenericConfigAdNetworksDetails wvDetails;

	/**
	 * Empty by default, so with no rewarded key both parse methods fall back to empty details
	 * objects.
	 */
	public JSONObject config = new JSONObject();
	public final Gson gson = new GsonBuilder().create();

	/**
	 * Constructor for the `RewardedConfig8` class.
	 *
	 * @param adNetworkConfig The JSON configuration object containing ad network settings.
	 */
	public RewardedConfig8(@Nullable JSONObject adNetworkConfig) {
		// Field initializers have already run at this point, so config and gson are ready before
		// load is called.
		if (adNetworkConfig != null && adNetworkConfig.optJSONObject("rewarded") != null) {
			this.config = adNetworkConfig.optJSONObject("rewarded");
		}
		load();
	}

	/**
	 * Retrieves the raw configuration details.
	 *
	 * @return The configuration details associated with the rewarded ad.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getRawDetails() {
		return rawDetails;
	}

	/**
	 * Retrieves the `wv` configuration details.
	 *
	 * @return The `wv` configuration associated with this rewarded ad configuration.
	 */
	public RefGenericConfigAdNetworksDetails getWvDetails() {
		return wvDetails;
	}

	/**
	 * Retrieves the Raw details from the JSON object and assigns them to the `rawDetails` field.
	 */
	public final void parseRaw() {
		JSONObject configField = config.optJSONObject("raw");
		if (configField == null) {
			rawDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		rawDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses the Wv details from the JSON object and assigns them to the `wvDetails` field.
	 */
	public final void parseWv() {
		JSONObject configField = config.optJSONObject("wv");
		if (configField == null) {
			wvDetails = new RefGenericConfigAdNetworksDetails();
			return;
		}
		wvDetails = gson.fromJson(configField.toString(), RefGenericConfigAdNetworksDetails.class);
	}

	/**
	 * Loads and parses the configuration details by calling the `parseRaw` and `parseWv` methods.
	 */
	public void load() {
		parseRaw();
		parseWv();
	}
}
