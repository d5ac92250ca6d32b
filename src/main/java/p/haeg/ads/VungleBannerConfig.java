/*
 * Parses the "banner" section of a JSON config into five RefGenericConfigAdNetworksDetails
 * objects, one each for the keys adv, adv_vg, urls, max_adview and vbv. The constructor picks the
 * section, then parseConfig runs the base parsing followed by each loader. Every loader falls back
 * to a default-constructed object when its key is missing, so once parsing finishes the getters
 * return non-null values. configJson and gson are inherited from AdConfigBase.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class VungleBannerConfig extends AdConfigBase {

	/**
	 * Each field is null until its loader runs inside parseConfig.
	 */
	public RefGenericConfigAdNetworksDetails adConfig;
	public RefGenericConfigAdNetworksDetails vgAdConfig;
	public RefGenericConfigAdNetworksDetails urlsConfig;
	public RefGenericConfigAdNetworksDetails maxAdViewConfig;
	public RefGenericConfigAdNetworksDetails vbvConfig;

	public VungleBannerConfig(@Nullable JSONObject rawJSVG) {
		super(AdObjectType.VUNGLE_BANNER_CID, null, null);
		// When rawJSVG is null or has no "banner" key, configJson keeps whatever the base
		// constructor set.
		if (rawJSVG != null && rawJSVG.has("banner")) {
			this.configJson = rawJSVG.optJSONObject("banner");
		}
		parseConfig();
	}

	@Override
	public void parseConfig() {
		// The base parsing runs first; the loaders may run in any order because each one writes
		// only its own field.
		super.parseConfig();
		loadVgAdConfig();
		loadAdConfig();
		loadUrlsConfig();
		loadMaxAdViewConfig();
		loadVbvConfig();
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getAdConfig() {
		return adConfig;
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getVgAdConfig() {
		return vgAdConfig;
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getMaxAdViewConfig() {
		return maxAdViewConfig;
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getUrlsConfig() {
		return urlsConfig;
	}

	@NonNull
	public RefGenericConfigAdNetworksDetails getVbvConfig() {
		return vbvConfig;
	}

	public final void loadAdConfig() {
		// optJSONObject returns null both when the key is missing and when its value is not an
		// object, and either case yields an empty default.
		JSONObject advJson = configJson.optJSONObject("adv");
		if (advJson == null) {
			adConfig = new RefGenericConfigAdNetworksDetails();
		} else {
			// The object is serialized back to a string so that gson can map it onto the model
			// class.
			adConfig = gson.fromJson(advJson.toString(), RefGenericConfigAdNetworksDetails.class);
		}
	}

	public final void loadVgAdConfig() {
		JSONObject vgAdvJson = configJson.optJSONObject("adv_vg");
		if (vgAdvJson == null) {
			vgAdConfig = new RefGenericConfigAdNetworksDetails();
		} else {
			vgAdConfig = gson.fromJson(vgAdvJson.toString(), RefGenericConfigAdNetworksDetails.class);
		}
	}

	public final void loadMaxAdViewConfig() {
		JSONObject maxAdViewJson = configJson.optJSONObject("max_adview");
		if (maxAdViewJson == null) {
			maxAdViewConfig = new RefGenericConfigAdNetworksDetails();
		} else {
			maxAdViewConfig = gson.fromJson(maxAdViewJson.toString(), RefGenericConfigAdNetworksDetails.class);
		}
	}

	public void loadUrlsConfig() {
		JSONObject urlsJson = configJson.optJSONObject("urls");
		if (urlsJson == null) {
			urlsConfig = new RefGenericConfigAdNetworksDetails();
		} else {
			urlsConfig = gson.fromJson(urlsJson.toString(), RefGenericConfigAdNetworksDetails.class);
		}
	}

	public final void loadVbvConfig() {
		JSONObject vbvJson = configJson.optJSONObject("vbv");
		if (vbvJson == null) {
			vbvConfig = new RefGenericConfigAdNetworksDetails();
		} else {
			vbvConfig = gson.fromJson(vbvJson.toString(), RefGenericConfigAdNetworksDetails.class);
		}
	}

}
