/*
 * The record of an AppLovin full-screen ad (interstitial or rewarded): finds the ad response JSON in the
 * ad's objects by the format's config, keeps it when its zone is the placement's, and reads the first
 * ad's creative id, HTML and kind (VAST, JSON or MRAID) from it.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class AdRecord implements AdRefHolder<Object> {

    public final AdRequestConfig config;
    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final AdObjectType objectKey;
    public final AdObjectType jsonKey;
    public final AdObjectType creativeIdKey;
    public final String zoneId;

    public WeakReference<Object> adRef;
    public JSONObject adJson;
    public String creativeId;
    public String eventId;
    public String adHtml;

    public AdRecord(AdRequestConfig config, AdSdk sdk, AdFormat adFormat, AdObjectType objectKey, AdObjectType jsonKey,
                    AdObjectType creativeIdKey, String zoneId) {
        this.config = config;
        this.sdk = sdk;
        this.adFormat = adFormat;
        this.objectKey = objectKey;
        this.jsonKey = jsonKey;
        this.creativeIdKey = creativeIdKey;
        this.zoneId = zoneId;
    }

    @Override
    public void setRef(WeakReference<Object> ref) {
        adRef = ref;
        if (adJson != null || ref == null || ref.get() == null) {
            return;
        }
        if (!ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            MibeFenLogger.reportSevereFlag("There is no class[com.applovin.sdk.AppLovinSdk], can not extract the Applovin ad!", true);
            return;
        }
        Object target = ref.get();
        if (target instanceof AppLovinSdk) {
            Object found = ObjectSearch.findAndCache(objectKey, AppLovinSdk.class, target, 9);
            if (found != null) {
                target = found;
            }
        }
        JSONObject response = config == null ? null : ReflectiveJsonFinder.findJson(jsonKey, target,
                config.getJsonDetails().getMe(), config.getJsonDetails().getKeys(), config.getJsonDetails().getActualMd(sdk, adFormat));
        if (response == null) {
            MibeFenLogger.reportSevereFlag("Applovin AdResponse is null, can not extract Creative Id!", true);
            return;
        }
        String zone = MaxAdHelper.INSTANCE.buildZoneKey(response);
        if (zoneId != null && !zoneId.equalsIgnoreCase(zone)) {
            return;
        }
        JSONArray ads = response.optJSONArray("ads");
        if (ads != null && ads.length() > 0) {
            adJson = ads.optJSONObject(0);
            eventId = response.optString("event_id");
            creativeId = adJson.optString("ad_id");
            adHtml = adJson.optString("html");
        }
    }

    @Nullable
    @Override
    public JSONObject getRef() {
        return adJson;
    }

    public boolean isVast() {
        return adHtml != null && adHtml.contains("<VAST");
    }

    public boolean isJson() {
        return adHtml != null && adHtml.trim().startsWith("{");
    }

    public AdCreativeType getCreativeType() {
        return adJson == null ? AdCreativeType.UNKNOWN : isVast() ? AdCreativeType.VIDEO : isJson() ? AdCreativeType.NORMAL : AdCreativeType.MRAID;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public String getBidId() {
        return eventId;
    }

    @Nullable
    public String getAdHtml() {
        return adHtml;
    }

    /** Forgets the read response, so that the next reference is read again. */
    public void release() {
        adJson = null;
        creativeId = null;
        eventId = null;
        adHtml = null;
    }

    /** Reads the held ad again (its response may have changed). */
    public void refresh() {
        release();
        setRef(adRef);
    }

    public void destroy() {
        release();
        if (adRef != null) {
            adRef.clear();
        }
    }
}
