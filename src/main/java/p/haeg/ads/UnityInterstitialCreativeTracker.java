/*
 * Finds the creative behind a Unity interstitial by reflection, using the Unity interstitial
 * config fetched at construction. setRef scans the ad for URLs and then fetches creative data
 * through callbacks. The creative id is cut from that data with the config's regex. loadTag reads
 * and caches a tag from a view synchronously. clear drops the data and id so the next setRef
 * scans again, and reinit reloads the config.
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

public class UnityInterstitialCreativeTracker implements AdRefHolder<Object> {

    public final AdSdk adSdk;
    public String tag = null;
    public String creativeData = null;
    public String creativeId;
    public UnityInterstitialConfig config;

    public UnityInterstitialCreativeTracker(AdSdk adSdk) {
        this.adSdk = adSdk;
        initAdUnit();
    }

    @Override
    public void setRef(@NonNull WeakReference<Object> ad) {
        // Only the first load scans; once creativeData is set, later calls do nothing until clear.
        if (creativeData == null) {
            MediaAdFinder.scanUrlsAsync(ad.get(), config.getScanDetails().getActualMd(adSdk, AdFormat.INTERSTITIAL), set -> {
                CreativeFetcher.fetchAsync(AdObjectType.UNITY_INTERSTITIAL_CID, set, config.getCreativeIdDetails().getKey(), config.getCreativeIdDetails().getMl(), config.getCreativeIdDetails().getActualMd(adSdk, AdFormat.INTERSTITIAL), reflectionResult -> {
                    creativeData = reflectionResult != null ? reflectionResult.getValue() : null;
                    // An id already extracted is kept even when new data arrives.
                    if (creativeId == null) {
                        creativeId = extractCreativeId(creativeData);
                    }
                });
            });
        }
    }

    @Override
    public Object getRef() {
        return creativeData;
    }

    //region Ad Initialization
    public final void initAdUnit() {
        config = (UnityInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.INTERSTITIAL);
    }

    public void reinit() {
        initAdUnit();
    }
    //endregion

    //region Data Extractions
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public final String extractCreativeId(@Nullable String result) {
        if (result == null) {
            return null;
        }
        // The pattern is compiled on every call. The id is the text after the first '=' in the
        // first match, so a match "cid=42" gives "42".
        Pattern pattern = Pattern.compile(config.getCreativeIdDetails().getReg());
        Matcher matcher = pattern.matcher(result);
        if (matcher.find()) {
            if (matcher.group(0) != null) {
                String[] parts = matcher.group(0).split("=");
                return parts.length > 1 ? parts[1] : null;
            }
        }
        return null;
    }

    public String loadTag(Object viewGroup) {
        // A non-empty cached tag skips the reflection lookup.
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        ReflectionResult<String> reflectionResult = CreativeFetcher.fetch(AdObjectType.UNITY_INTERSTITIAL_TAG, viewGroup, config.getTagDetails().getKey(), false, config.getTagDetails().getMl(), config.getTagDetails().getActualMd(adSdk, AdFormat.INTERSTITIAL));

        // The first match of the tag regex is removed from the value and the rest is cached; a
        // null result returns null and leaves the cache unset.
        return reflectionResult == null ? null : (tag = reflectionResult.getValue().replaceFirst(config.getTagDetails().getReg(), ""));
    }
    //endregion

    public void clear() {
        creativeData = null;
        creativeId = null;
    }

}
