/*
 * Wraps a FACEBOOK banner for the ad-quality engine. The ad is held weakly, so the wrapper never
 * keeps it from being collected, and the loaded banner config is kept in config. When the ad
 * loads, a JSON response is found reflectively on the ad object, and the getters answer from that
 * JSON or from the AdMetadata holder. Until onAdLoaded finds the JSON, and again after clear, the
 * JSON-based getters return null.
 */
package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookBannerAdapter extends AdWrapperBase implements AdSettingsProvider {

    public final WeakReference<Object> adRef;
    public final AdMetadata adHolder;

    public FacebookBannerConfig config;
    public JSONObject responseJson;

    public FacebookBannerAdapter(Object ad, AdMetadata adWrapper) {
        adRef = new WeakReference<>(ad);
        this.adHolder = adWrapper;
        loadConfigData();
    }

    @Override
    public void show(Activity a) {

    }

    @Override
    public void release() {

    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return null;
    }

    @Override
    public void onPause() {
        loadConfigData();
    }

    @Nullable
    @Override
    public String getAdValue() {
        // optString yields an empty string rather than null when responseJson exists but has no
        // "markup" key; the same holds for "request_id" below.
        return responseJson != null ? responseJson.optString("markup") : null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return responseJson != null ? responseJson.optString("request_id") : null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adHolder.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adHolder.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adHolder.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return adHolder.getReferent() instanceof ViewGroup ? (ViewGroup) adHolder.getReferent() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adHolder.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adHolder.getSdk();
    }

    public final void loadConfigData() {
        config = (FacebookBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public void onAdLoaded(@Nullable Object adData) {
        // The lookup uses the banner config's JSON details: the me path, the keys, and the md
        // chosen for the mediating SDK type and BANNER. It therefore needs config to be loaded, as
        // the constructor does.
        responseJson = ReflectiveJsonFinder.findJson(
                AdObjectType.FACEBOOK_BANNER_JSON,
                adRef.get(),
                config.getJsonDetails().getMe(),
                config.getJsonDetails().getKeys(),
                config.getJsonDetails().getActualMd(getSdk(), AdFormat.BANNER)
        );
    }

    @Override
    public String getAdKey(@Nullable Object adData) {
        String adKey = null;
        // The holder's resolved key wins whenever it is non-empty; only then is "ct" from the
        // response JSON used. With neither available, the method returns null.
        if (!TextUtils.isEmpty(adHolder.resolveKey(getSdk(), getAdSdk()))) {
            adKey = adHolder.resolveKey(getSdk(), getAdSdk());
        } else if (responseJson != null) {
            adKey = responseJson.optString("ct");
        }
        return adKey;
    }

    /** A banner has no creative type of its own; the session takes the one it is given. */
    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @Override
    public void clear() {
        // After this, adRef.get() is null and the JSON getters return null until the next
        // onAdLoaded.
        adRef.clear();
        responseJson = null;
        adHolder.clear();
    }
}
