/*
 * Pulls the creative id, event id and first ad entry out of an AppLovin ad response JSON found
 * inside an ad object. It keeps them only when the response's zone key matches expectedHash.
 * setRef does the work: it checks that the AppLovin SDK class is present, narrows an AppLovinSdk
 * reference to a cached inner object, and locates the JSON through the request config. It then
 * fills the three mutable fields that the getters read, and reset clears them so a later setRef
 * can extract again.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppLovinCreativeIdExtractor implements AdRefHolder<Object> {
	public String creativeId;
	public String eventId;
	public JSONObject adJson;

	public final AdRequestConfig adRequestConfig;
	public final AdSdk adSdk;
	public final AdFormat adFormat;
	public final String expectedHash;


	public AppLovinCreativeIdExtractor(AdRequestConfig requestConfig, AdSdk sdk, AdFormat adFormat, String expectedHash) {
		this.adRequestConfig = requestConfig;
		this.adSdk = sdk;
		this.adFormat = adFormat;
		this.expectedHash = expectedHash;
	}

	@Override
	public void setRef(WeakReference<Object> adRef) {
		// A non-null adJson marks a finished extraction, so later calls return at once until reset
		// clears it.
		if (adJson != null) {
			return;
		}

		if (!ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
			MibeFenLogger.reportSevereFlag(
				"There is no class[com.applovin.sdk.AppLovinSdk], can not extract Important data from Applovin Native!",
				true
			);
			return;
		}

		Object targetClass = adRef.get();
		// Only an AppLovinSdk instance is searched deeper; any other object goes to the JSON
		// finder as is, and a failed search also leaves the original object as the target.
		if (adRef.get() instanceof AppLovinSdk) {

			AppLovinSdk search = ObjectSearch.findAndCache(
				AdObjectType.APPLOVIN_NATIVE_OBJECT,
				AppLovinSdk.class,
				adRef.get(),
				9
			);

			if (search != null) {
				targetClass = search;
			} else {
				MibeFenLogger.reportSevereFlag(
					"Can not extract appLovinSdk!",
					true
				);
			}
		}

		JSONObject jsonObject = null;
		// Without a request config, jsonObject stays null and the else branch below reports it.
		if (adRequestConfig != null) {
			jsonObject = ReflectiveJsonFinder.findJson(
				AdObjectType.APPLOVIN_NATIVE_JSON,
				targetClass,
				adRequestConfig.getJsonDetails().getMe(),
				adRequestConfig.getJsonDetails().getKeys(),
				adRequestConfig.getJsonDetails().getActualMd(adSdk, adFormat)
			);
		}

		if (jsonObject != null) {
			try {
				String extractedZone = MaxAdHelper.INSTANCE.buildZoneKey(jsonObject);
				// null-safe, case-insensitive comparison
				boolean matches = extractedZone == null
					? expectedHash == null
					: extractedZone.equalsIgnoreCase(expectedHash);
				if (matches) {
					// getJSONArray throws when "ads" is missing, so the catch below reports it and
					// eventId is not set either.
					JSONArray adsArr = jsonObject.getJSONArray("ads");
					eventId = jsonObject.optString("event_id");
					// An empty ads array sets eventId but leaves adJson null, so the next setRef
					// call tries again.
					if (adsArr.length() > 0) {
						JSONObject adObj = adsArr.getJSONObject(0);
						creativeId = adObj.optString("ad_id");
						adJson = adObj;
					}
				}
			} catch (Exception e) {
				MibeFenLogger.reportException(e);
			}
		} else {
			MibeFenLogger.reportSevereFlag(
				"Applovin AdResponse is null, can not, can not extract Creative Id!",
				true
			);
		}

	}

	public void release() {
	}

	@Override
	public JSONObject getRef() {
		return adJson;
	}

	public final String getEventId() {
		return eventId;
	}

	public final String getCreativeId() {
		return creativeId;
	}

	public final void reset() {
		adJson = null;
		creativeId = null;
		eventId = null;
	}
}
