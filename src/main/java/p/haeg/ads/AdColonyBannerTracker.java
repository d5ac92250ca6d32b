/*
 * Pulls details of a loaded AdColony banner out of its view object, guided by the banner config
 * fetched from the config manager. setRef first finds an AdColonyAdView inside the given object.
 * It then searches that view for a JSON object and copies the session id, url, size, serve time
 * and creative id into fields, which the getters return. The config is loaded in the constructor
 * and reloaded by refresh, and getRef returns the url string, not the view.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyAdView;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyBannerTracker implements AdRefHolder<Object> {

    public final AdSdk adSdk;
    public AdColonyBannerConfig bannerAdapter;
    public String url;
    public String adSessionId;
    /**
     * Width and height stay 0 until a JSON carrying those keys has been found.
     */
    public int width = 0;
    public int height = 0;
    public String creativeId;
    public double serveTime;

    public AdColonyBannerTracker(AdSdk adSdk) {
        this.adSdk = adSdk;
        initAdapter();
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> adRef) {
        if (adRef == null || adRef.get() == null) {
            return;
        }

        // The AdColony SDK may be absent at runtime, so the class is checked by name before
        // AdColonyAdView is touched.
        if (!ClassUtils.isClassAvailable("com.adcolony.sdk.AdColonyAdView")) {
            return;
        }

        // The object search takes its setting from the banner object config, and its result is
        // cached under ADCOLONY_BANNER_OBJECT.
        AdColonyAdView adColonyAdView = ObjectSearch.findAndCache(
                AdObjectType.ADCOLONY_BANNER_OBJECT, AdColonyAdView.class, adRef.get(), bannerAdapter.getObjectConfig().getMd()
        );
        if (adColonyAdView == null) return;

        JSONObject adJson = ReflectiveJsonFinder.findJson(
                AdObjectType.ADCOLONY_BANNER_JSON,
                adColonyAdView,
                bannerAdapter.getJsonConfig().getMe(),
                bannerAdapter.getJsonConfig().getKeys(),
                bannerAdapter.getJsonConfig().getActualMd(adSdk, AdFormat.BANNER)
        );
        if (adJson != null) {
            try {
                // The null fallbacks leave missing keys as null instead of an empty string.
                adSessionId = adJson.optString("ad_session_id", null);
                url = adJson.optString("url", null);
                width = adJson.optInt("width", 0);
                height = adJson.optInt("height", 0);
                // Serve time and creative id are read only when info.device_info exists; otherwise
                // they keep earlier values. If info is not an object, the JSONException is
                // swallowed and the fields already set stay as they are.
                if (adJson.has("info") && adJson.getJSONObject("info").has("device_info")) {
                    JSONObject infoJsonObject = adJson.getJSONObject("info").getJSONObject("device_info");
                    serveTime = infoJsonObject.optDouble("serve_time", 0);
                    creativeId = infoJsonObject.optString("raw_ad_creative_id", "");
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public Object getRef() {
        // getRef exposes the url string, which is null before a successful setRef.
        return url;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getAdSessionId() {
        return adSessionId;
    }

    public final void initAdapter() {
        bannerAdapter = (AdColonyBannerConfig) AdConfigManager.getInstance().getAdNetworkConfig(AdSdk.ADCOLONY, AdFormat.BANNER);
    }

    public void refresh() {
        initAdapter();
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }
}
