/*
 * Reads the interstitial section of an ad-network config on top of AdConfigBase and adds the tag
 * and obj sub-sections. The constructor stores the section in configJson and then runs loadAll.
 * loadAll lets the base class parse its own fields first, then fills jsonConfig from tag and
 * interstitialObj from obj. Each of the two falls back to an empty details object when its sub-key
 * is missing.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig7 extends AdConfigBase {

	public RefGenericConfigAdNetworksDetails interstitialObj;

	/**
	 * Constructs an `InterstitialConfig7` object from the provided JSON configuration.
	 *
	 * @param adNetworkConfig The full ad network configuration JSON object containing interstitial settings.
	 */
	public InterstitialConfig7(@Nullable JSONObject adNetworkConfig) {
		// The other two base arguments are null. configJson is chosen after the base constructor
		// has run.
		super(AdObjectType.GAM_INTERSTITIAL_CID, null, null);
		// With no interstitial key, configJson keeps whatever value the base constructor gave it.
		if (adNetworkConfig != null && adNetworkConfig.optJSONObject("interstitial") != null) {
			this.configJson = adNetworkConfig.optJSONObject("interstitial");
		}
		loadAll();
	}

	/**
	 * Retrieves the interstitial object configuration details.
	 *
	 * @return The interstitial object configuration details.
	 */
	public RefGenericConfigAdNetworksDetails getObj() {
		return interstitialObj;
	}

	/**
	 * Loads and parses all interstitial configurations by calling the superclass's `loadAll`
	 * method and then parsing the tag and object configurations.
	 */
	@Override
	public void loadAll() {
		// parseTag runs after super.loadAll, so if the base also sets jsonConfig, the value from
		// tag is the one that stays.
		super.loadAll();
		parseTag();
		parseObj();
	}

	/**
	 * Parses the `tag` configuration from the JSON object and assigns it to the `jsonConfig` field.
	 */
	public final void parseTag() {
		JSONObject configField = configJson.optJSONObject("tag");
		if (configField == null) {
			jsonConfig = new RefJsonConfigAdNetworksDetails();
			return;
		}
		jsonConfig = gson.fromJson(configField.toString(), RefJsonConfigAdNetworksDetails.class);
	}

	/**
	 * Parses the `obj` configuration from the JSON object and assigns it to the `interstitialObj` field.
	 */
	public final void parseObj() {
		JSONObject configField = configJson.optJSONObject("obj");
		if (configField == null) {
			interstitialObj = new RefGenericConfigAdNetworksDetails();
			return;
		}
		interstitialObj = gson.fromJson(configField.toString(), RefGenericConfigAdNetworksDetails.class);
	}
}
