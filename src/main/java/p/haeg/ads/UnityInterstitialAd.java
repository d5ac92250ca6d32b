/*
 * Reports a Unity interstitial ad to the tracking layer. It holds the ad weakly and reads ids and
 * markup from its AdMetadata. Creative details come from a UnityInterstitialCreativeTracker filled
 * on load. getAdKey prefers a key resolved from the metadata and loads the tracker only when that
 * key is empty.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityInterstitialAd extends AdBase implements AdSettingsProvider {

    public final UnityInterstitialCreativeTracker creativeHolder;
    public final AdMetadata adInfo;

    public UnityInterstitialAd(Object adObject, AdMetadata adInfo) {
        // Weak reference, so this object does not keep the ad alive.
        setAdRef(new WeakReference<>(adObject));
        this.adInfo = adInfo;
        this.creativeHolder = new UnityInterstitialCreativeTracker(adInfo.getSdk());
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object adObject) {
        // Resolved twice; a non-empty metadata key wins and the tracker is not touched.
        if (!TextUtils.isEmpty(adInfo.resolveKey(getSdk(), getAdSdk()))) {
            return adInfo.resolveKey(getSdk(), getAdSdk());
        }
        // Otherwise the tracker loads from the given object and its creative id is returned.
        creativeHolder.loadTag(new WeakReference<>(adObject));
        return creativeHolder.getCreativeId();
    }

    @Override
    public void release() {
        // Reinitializes the tracker; clear does the full teardown.
        creativeHolder.reinit();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return creativeHolder;
    }

    @Nullable
    @Override
    public String getAdValue() {
        // Extracts the creative id from the raw data stored in the tracker.
        return this.creativeHolder.extractCreativeId(getCreativeKey());
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adInfo.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adInfo.getMarkup();
    }

    /** The creative data that the holder found on load. */
    @Nullable
    public String getCreativeKey() {
        // The cast requires the tracker's stored reference to be a String or null; any other type
        // throws ClassCastException.
        return (String) creativeHolder.getRef();
    }

    @Override
    public void onPause() {
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adInfo.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        creativeHolder.loadTag(new WeakReference<>(adObject));
    }

    @Override
    public void clear() {
        // Base clear runs first, then the tracker and the metadata are cleared.
        super.clear();
        creativeHolder.clear();
        adInfo.clear();
    }

}
