/*
 * Holds what is known about one ad. The SDK, format, placement key and mediation depth are fixed
 * when it is built, and the ad object itself is held only weakly. Details found later are filled
 * in through setters: mediation key, bundle, creative id, markup, dimensions and extras.
 * getStringExtra gives a value from the bundle first, then the creative id, then the placement
 * key. clear drops the weak referent and nulls most of the mutable details, but the final fields
 * keep their values.
 */
package p.haeg.ads;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdMetadata {

    /**
     * Weak so this metadata does not keep the publisher's ad alive; getReferent and getAd both
     * return null once the ad is collected or clear has run.
     */
    public final WeakReference<Object> adRef;
    public final AdSdk sdk;
    @NonNull
    public final AdFormat format;
    @NonNull
    public final String placementKey;
    public final Double mediationDepth;
    public Bundle bundle = null;
    public Object adObject;
    public String mediationKey;
    public AdDimensions dimensions;
    public String creativeId;
    public String markup;
    public Map<String, Object> extras;
    public AdSdk mediationSdk;

    public AdMetadata(@NonNull AdSdk sdk, @NonNull Object adObject, @NonNull AdFormat format) {
        this(sdk, adObject, format, null);
    }

    public AdMetadata(
            @NonNull AdSdk sdk,
            @NonNull Object adObject,
            @NonNull AdFormat format,
            @Nullable String placementKey
    ) {
        this(sdk, adObject, format, placementKey, null, null);
    }

    public AdMetadata(
            @NonNull AdSdk sdk,
            @NonNull Object adObject,
            @NonNull AdFormat format,
            @Nullable String placementKey,
            @Nullable String mediationKey,
            @Nullable Double mediationDepth
    ) {
        this.sdk = sdk;
        this.adRef = new WeakReference<>(adObject);
        this.format = format;
        // A null placement key becomes an empty string, so getPlacementKey keeps its non-null
        // contract.
        this.placementKey = placementKey != null ? placementKey : "";
        this.mediationKey = mediationKey;
        this.mediationDepth = mediationDepth;
    }

    @NonNull
    public AdDimensions getDimensions(@NonNull AdFormat format) {
        // If no dimensions were set or derived from extras, a new AdDimensions is built from the
        // given format. That fallback is not stored, so each such call builds a fresh one.
        return dimensions != null ? dimensions : new AdDimensions(format);
    }

    public void setExtras(@Nullable Map<String, Object> extras, AdFormat format) {
        this.extras = extras;
        // Dimensions are replaced only when both "width" and "height" keys exist. A null map, or a
        // map with only one of the keys, still replaces extras but leaves any earlier dimensions
        // as they were.
        if (extras != null && extras.containsKey("width") && extras.containsKey("height")) {
            dimensions =
                    new AdDimensions(format, extras.get("width"), extras.get("height"));
        }
    }

    @Nullable
    public String resolveKey(AdSdk parentSdk, AdSdk destinationSdk) {
        // The two SDK values are compared by identity. Only an equal pair returns the mediation
        // key; any other pair gives null.
        if (parentSdk == destinationSdk) {
            return mediationKey;
        }
        return null;
    }

    public void setBundle(@Nullable Bundle bundle) {
        this.bundle = bundle;
    }

    public void setAdObject(@Nullable Object adObject) {
        this.adObject = adObject;
    }

    public void setMediationKey(@Nullable String mediationKey) {
        this.mediationKey = mediationKey;
    }

    public void setDimensions(AdDimensions dimensions) {
        this.dimensions = dimensions;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    @Nullable
    public Object getAdObject() {
        return adObject;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    @Nullable
    public Object getReferent() {
        return adRef.get();
    }

    /** The publisher's ad, as the direct-mediation ads report it. */
    @Nullable
    public Object getAd() {
        return adRef.get();
    }

    /**
     * Extracts String data from the provided Bundle set on AdMetadata, or creativeId, or placementId
     *
     * @param key key of the Bundle entry to read
     * @return String value from bundle, or creativeId, or placementKey
     */
    @Nullable
    public String getStringExtra(@Nullable String key) {
        // A null key is read as the empty string, so the bundle lookup still runs.
        if (key == null) {
            key = "";
        }
        if (getBundle() != null) {
            Object value = getBundle().get(key);
            // A non-null bundle value is returned cast to String; a missing key falls through to
            // the fallbacks. Example: no bundle entry, creativeId "" and placementKey "p1" gives
            // "p1", because an empty creative id counts as absent.
            if (value != null) {
                return (String) value;
            }
        }
        return !TextUtils.isEmpty(getCreativeId()) ? getCreativeId() : getPlacementKey();
    }

    @NonNull
    public AdSdk getSdk() {
        return sdk;
    }

    public void setSdk(@NonNull AdSdk sdk) {
        // Writes mediationSdk; the final sdk field that getSdk returns is not touched.
        this.mediationSdk = sdk;
    }

    @NonNull
    public AdFormat getFormat() {
        return format;
    }

    @NonNull
    public String getPlacementKey() {
        return placementKey;
    }

    public boolean hasMarkup() {
        return !TextUtils.isEmpty(markup);
    }

    public void setMarkup(@Nullable String markup) {
        this.markup = markup;
    }

    @Nullable
    public String getMarkup() {
        return markup;
    }

    public void clear() {

        // Clearing the weak reference makes getReferent and getAd return null from now on.
        if (adRef != null)
            adRef.clear();

        mediationKey = null;
        bundle = null;
        adObject = null;

        // The extras map is emptied in place, so any other holder of the same map sees it empty.
        // Dimensions derived from it earlier are kept.
        if (extras != null)
            extras.clear();
        bundle = null;
        creativeId = null;
        markup = null;

    }
}
