/*
 * Wraps an interstitial ad object for the ADMOB SDK and pulls a value and a key out of it, using
 * settings passed in with the wrapper. The ad object is held weakly. onAdLoaded drops the cached
 * value, recomputes it through getAdValue, then sets extractedValue from the AdMetadata.
 * getAdValue and getAdKey each cache their first non-empty result, and clear resets both caches
 * and the AdMetadata.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AdMobInterstitialWrapper extends AdBase<Object> implements AdSettingsProvider {

    public final AdMetadata adUnit;
    public final AdMobInterstitialConfig adSettings;
    /**
     * Cached key; once it is non-empty, getAdKey returns it without searching again.
     */
    public String extractedValue;
    public String cachedValue;

    public AdMobInterstitialWrapper(Object adObject, AdMetadata adUnit, AdMobInterstitialConfig adSettings) {
        setAdRef(new WeakReference<>(adObject));
        this.adUnit = adUnit;
        this.adSettings = adSettings;
        init();
    }

    public final void init() {

    }

    @Override
    public void clear() {
        super.clear();
        extractedValue = null;
        cachedValue = null;
        adUnit.clear();
    }

    @Nullable
    @Override
    public String getAdValue() {
        // A non-empty cached value skips the reflective JSON search; an empty string counts as
        // missing and starts a new search.
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        JSONObject adm = ReflectiveJsonFinder.findJson(AdObjectType.ADMOB_INTERSTITIAL_JSON, getAdObject(), adSettings.tagConfig.getMe(), adSettings.tagConfig.getKeys(), adSettings.tagConfig.getActualMd(adUnit.getSdk(), AdFormat.INTERSTITIAL));
        if (adm == null) {
            return null;
        }
        // optString with a null fallback leaves cachedValue null when the configured field is
        // absent, so the next call searches again.
        cachedValue = adm.optString(adSettings.tagConfig.getValue(), null);
        return cachedValue;
    }

    @Override
    public void onPause() {

    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADMOB;
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return this.adUnit.getPlacementKey();
    }

    @Override
    public AdDimensions getDimensions() {
        return this.adUnit.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public String getMarkup() {
        return this.adUnit.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return this.adUnit.getMarkup();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        cachedValue = null;
        getAdValue();
        // Runs after getAdValue, so the value cache is refreshed first; here extractedValue comes
        // from the AdMetadata, not from parseValue.
        extractedValue = adUnit.resolveKey(getSdk(), getAdSdk());
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object ad) {
        if (!TextUtils.isEmpty(extractedValue)) {
            return extractedValue;
        }
        // The wrapped object is preferred; the argument is used only when getAdObject() returns
        // null.
        Object target = getAdObject() != null ? getAdObject() : ad;
        String keyValue = adSettings.resolveCid(target, getSdk(), AdFormat.INTERSTITIAL);
        // When findKey yields null, extractedValue keeps its earlier value, which may be null or
        // empty.
        if (keyValue != null) {
            extractedValue = parseValue(keyValue);
        }
        return extractedValue;
    }

    // Returns the part after '=' of the first match of the configured pattern, trying up to 11 times
    @Nullable
    public final String parseValue(@NonNull String value) {
        String extractedValue = null;
        Pattern p = Pattern.compile(adSettings.getCidConfig().getReg());
        for (int i = 0; i <= 10; i++) {
            Matcher m = p.matcher(value);
            boolean found = m.find();
            if (found) {
                m = p.matcher(value);
                boolean match = m.find();
                if (match) {
                    String match0 = m.group(0);
                    if (match0 != null) {
                        // Takes the text after the first '=' up to any second '='; for example, a
                        // match of key=abc yields abc.
                        String[] parts = match0.split("=");
                        if (parts.length > 1) {
                            extractedValue = parts[1];
                        }
                    }
                }
                break;
            }
        }
        return extractedValue;
    }
}
