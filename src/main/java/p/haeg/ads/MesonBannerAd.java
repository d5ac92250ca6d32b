/*
 * Adapts a banner ad to the quality layer. Placement, markup, container, dimensions and key come
 * from the request metadata. The sdk is a fixed value, and tag, value, error info and settings are
 * null. show, onPause, onAdLoaded and clear do nothing, so release is the only teardown, and it
 * also clears the request metadata.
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

/**
 * Represents a Meson banner ad.
 * Holds a weak reference to the loaded {@link #adRef} and has no adapter layer.
 * {@link #release()} removes the hierarchy change listener from the banner view if present.
 */
public class MesonBannerAd extends AdWrapperBase implements AdSettingsProvider {

    public final WeakReference<Object> adRef;
    public final AdMetadata adRequest;
    public final BannerConfig bannerConfig;

    public MesonBannerAd(Object ad, AdMetadata adRequest, BannerConfig bannerConfig) {
        this.adRef = new WeakReference<>(ad);
        this.adRequest = adRequest;
        this.bannerConfig = bannerConfig;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adRequest.getPlacementKey();
    }

    @Nullable
    @Override
    public String getPlacement() {
        // Placement and markup both return the request's markup.
        return adRequest.getMarkup();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adRequest.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // The container is the request's referent when that is a ViewGroup, otherwise null.
        return adRequest.getReferent() instanceof ViewGroup ? (ViewGroup) adRequest.getReferent() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MESON;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        // Dimensions are requested for the BANNER format.
        return adRequest.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adRequest.getSdk();
    }

    @Override
    public void release() {
        // The weak reference is cleared only when it still holds a ViewGroup; any other object
        // stays referenced. adRequest is cleared in both cases.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }
        adRequest.clear();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return null;
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        // Returns the resolved key when it is non-empty, otherwise null. resolveKey is called a
        // second time to produce the returned value.
        return !TextUtils.isEmpty(adRequest.resolveKey(getSdk(), getAdSdk())) ? adRequest.resolveKey(getSdk(), getAdSdk()) : null;
    }

    @Override
    public void show(Activity newActivityRef) { }

    @Override
    public void onPause() { }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) { }

    @Override
    public void clear() { }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}
