/*
 * Turns one keyed section of an ad-network JSON config into typed details objects, one field per
 * sub-key such as wv, adType or mapH. The constructor selects the section named by key, then
 * loadAll runs every parse method. Each parse method reads its sub-object from the shared config
 * field and converts it with the shared Gson instance, going through the object's JSON text. A
 * missing section or sub-key gives a default-constructed details object instead of Gson output.
 * The getters only return what loadAll stored, so their values are set once construction has
 * finished.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Abstract class representing the base structure for mediation configuration.
 * It provides methods for parsing and retrieving various ad-related configuration details like `wvDetails`, `adType`, `unitId`, etc.
 * Subclasses may override `loadAll()` to load additional configuration.
 */
public abstract class MediationConfig extends PlayerConfigParser {

	/**
	 * Shared by every parse method and created once per instance, so a subclass can reuse it for
	 * its own sections.
	 */
	public final Gson gson = new GsonBuilder().create();
	/**
	 * Starts as an empty object. When the keyed section is absent, every parse method then finds
	 * no sub-key and falls back to a default details object.
	 */
	public JSONObject config = new JSONObject();

	/**
	 * Filled by parseWv. Only wv and mapH use the generic details type; every other section uses
	 * the string details type.
	 */
	public RefGenericConfigAdNetworksDetails wvDetails;
	public RefStringConfigAdNetworksDetails unitTypeDetails;
	public RefStringConfigAdNetworksDetails adTypeDetails;
	public RefStringConfigAdNetworksDetails unitIdDetails;
	public RefStringConfigAdNetworksDetails fsDetails;
	public RefStringConfigAdNetworksDetails tagHtmlViewDetails;
	public RefStringConfigAdNetworksDetails tagVastDetails;
	public RefStringConfigAdNetworksDetails tagVastEsDetails;
	public RefStringConfigAdNetworksDetails cidDetails;
	public RefStringConfigAdNetworksDetails resIdDetails;
	public RefGenericConfigAdNetworksDetails mapHDetails;

	/**
	 * Constructor for the `MediationConfig` class.
	 *
	 * @param adNetworkConfig The JSON configuration object containing ad network settings.
	 * @param key The key used to extract the configuration from the JSON object.
	 */
	public MediationConfig(@Nullable JSONObject adNetworkConfig, String key) {
		// super runs before this class's field initializers, so gson and config are set up only
		// after this call returns.
		super(adNetworkConfig, key);
		// The has check keeps the empty default when the section is absent. For example, key
		// "banner" with {"banner":{"wv":{...}}} leaves config as {"wv":{...}}.
		if (adNetworkConfig != null && adNetworkConfig.optJSONObject(key) != null) {
			this.config = adNetworkConfig.optJSONObject(key);
		}
		// loadAll runs last so every parse method sees the final config. Any subclass override of
		// loadAll also runs here, during construction.
		loadAll();
	}

	/**
	 * Getter for the `wv` configuration details.
	 * @return The `wv` configuration details.
	 */
	@NonNull
	public RefGenericConfigAdNetworksDetails getWv() {
		return wvDetails;
	}

	// The Fyber spot adapter reads the sections under these names: the creative id's key (cid),
	// the depth of the creative's header map (mapH), the display URL's key (resId), the creative
	// type's key (unitType), the ad type's key (adType), the fullscreen controller (fs) and the
	// spot content that holds the unit id (unitId).
	public RefStringConfigAdNetworksDetails getCreativeIdDetails() {
		return cidDetails;
	}

	public RefGenericConfigAdNetworksDetails getCreativeDataDetails() {
		return mapHDetails;
	}

	public RefStringConfigAdNetworksDetails getDisplayUrlDetails() {
		return resIdDetails;
	}

	public RefStringConfigAdNetworksDetails getCreativeTypeDetails() {
		return unitTypeDetails;
	}

	public RefStringConfigAdNetworksDetails getAdTypeDetails() {
		return adTypeDetails;
	}

	public RefStringConfigAdNetworksDetails getFullscreenControllerDetails() {
		return fsDetails;
	}

	public RefStringConfigAdNetworksDetails getAdContentDetails() {
		return unitIdDetails;
	}

	/**
	 * Parses and sets the `wv.` configuration.
	 */
	public final void parseWv() {
		// optJSONObject returns null both when wv is missing and when it holds a non-object value,
		// so both cases give the default.
		JSONObject configField = config.optJSONObject("wv");
		if (configField == null) {
			wvDetails = new RefGenericConfigAdNetworksDetails();
			return;
		}
		// Gson maps the object's JSON text onto the details class, so that class's fields decide
		// which sub-keys are kept and unknown keys are dropped.
		wvDetails = gson.fromJson(configField.toString(), RefGenericConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `unitType.` configuration.
	 */
	public final void parseUnitType() {
		JSONObject configField = config.optJSONObject("unitType");
		if (configField == null) {
			unitTypeDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		unitTypeDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `adType.` configuration.
	 */
	public final void parseAdType() {
		JSONObject configField = config.optJSONObject("adType");
		if (configField == null) {
			adTypeDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		adTypeDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `unitId.` configuration.
	 */
	public final void parseUnitId() {
		JSONObject configField = config.optJSONObject("unitId");
		if (configField == null) {
			unitIdDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		unitIdDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `fs.` configuration.
	 */
	public final void parseFs() {
		// Follows the same pattern as parseWv: an absent or non-object fs gives a new empty
		// details object, and otherwise Gson converts it.
		JSONObject configField = config.optJSONObject("fs");
		if (configField == null) {
			fsDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		fsDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `tagHtmlView.` configuration.
	 */
	public final void parseTagHtmlView() {
		JSONObject configField = config.optJSONObject("tagHtmlView");
		if (configField == null) {
			tagHtmlViewDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		tagHtmlViewDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `tagVast.` configuration.
	 */
	public final void parseTagVast() {
		JSONObject configField = config.optJSONObject("tagVast");
		if (configField == null) {
			tagVastDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		tagVastDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `tagVastEs.` configuration.
	 */
	public final void parseTagVastEs() {
		JSONObject configField = config.optJSONObject("tagVastEs");
		if (configField == null) {
			tagVastEsDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		tagVastEsDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `cid.` configuration.
	 */
	public final void parseCid() {
		JSONObject configField = config.optJSONObject("cid");
		if (configField == null) {
			cidDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		cidDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `resId.` configuration.
	 */
	public final void parseResId() {
		JSONObject configField = config.optJSONObject("resId");
		if (configField == null) {
			resIdDetails = new RefStringConfigAdNetworksDetails();
			return;
		}
		resIdDetails = gson.fromJson(configField.toString(), RefStringConfigAdNetworksDetails.class);
	}

	/**
	 * Parses and sets the `mapH.` configuration.
	 */
	public final void parseMapH() {
		// mapH is read into the generic details type, the same type as wv rather than the string
		// type used by the other sections.
		JSONObject configField = config.optJSONObject("mapH");
		if (configField == null) {
			mapHDetails = new RefGenericConfigAdNetworksDetails();
			return;
		}
		mapHDetails = gson.fromJson(configField.toString(), RefGenericConfigAdNetworksDetails.class);
	}

	/**
	 * Retrieves the ad type configuration details.
	 * @return The ad type configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getAdType() {
		return adTypeDetails;
	}

	/**
	 * Retrieves the VAST tag configuration details.
	 * @return The VAST tag configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getTagVast() {
		return tagVastDetails;
	}

	/**
	 * Retrieves the VAST ES tag configuration details.
	 * @return The VAST ES tag configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getTagVastEs() {
		return tagVastEsDetails;
	}

	/**
	 * Retrieves the HTML view tag configuration details.
	 * @return The HTML view tag configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getTagHtmlView() {
		return tagHtmlViewDetails;
	}

	/**
	 * Retrieves the unit ID configuration details.
	 * @return The unit ID configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getUnitId() {
		return unitIdDetails;
	}

	/**
	 * Retrieves the CID configuration details.
	 * @return The CID configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getCid() {
		return cidDetails;
	}

	/**
	 * Retrieves the `resId` configuration details.
	 * @return The `resId` configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getResId() {
		return resIdDetails;
	}

	/**
	 * Retrieves the unit type configuration details.
	 * @return The unit type configuration details.
	 */
	@NonNull
	public RefStringConfigAdNetworksDetails getUnitType() {
		return unitTypeDetails;
	}

	/**
	 * Retrieves the `fs` configuration details.
	 * @return The `fs` configuration details.
	 */
	@Nullable
	public RefStringConfigAdNetworksDetails getFs() {
		return fsDetails;
	}

	/**
	 * Retrieves the mapH configuration details.
	 * @return The mapH configuration details.
	 */
	@NonNull
	public RefGenericConfigAdNetworksDetails getMapH() {
		return mapHDetails;
	}

	/**
	 * Loads and parses all ad-related configurations.
	 */
	public void loadAll() {
		// Each parse method reads only config and writes only its own field, so the results do not
		// depend on this order. A subclass override that skips super.loadAll() leaves all these
		// fields null.
		parseWv();
		parseUnitType();
		parseAdType();
		parseUnitId();
		parseFs();
		parseTagHtmlView();
		parseTagVast();
		parseTagVastEs();
		parseCid();
		parseResId();
		parseMapH();
	}

}
