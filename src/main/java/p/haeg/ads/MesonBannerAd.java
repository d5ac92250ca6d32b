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
public class MesonBannerAd extends AdWrapperBase {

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
        return adRequest.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainerView() {
        return adRequest.getReferent() instanceof ViewGroup ? (ViewGroup) adRequest.getReferent() : null;
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.MESON;
    }

    @NonNull
    @Override
    public AdDimensions getAdFormatSetting() {
        return adRequest.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getAdSdk() {
        return adRequest.getSdk();
    }

    @Override
    public void release() {
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }
        adRequest.clear();
    }

    @Nullable
    @Override
    public AdAdapter getAdWrapper() {
        return null;
    }

    @NonNull
    @Override
    public String resolveCreativeId(@Nullable Object ad) {
        return !TextUtils.isEmpty(adRequest.resolveKey(getAdSdk(), getSdk())) ? adRequest.resolveKey(getAdSdk(), getSdk()) : null;
    }

    @Override
    public void onActivityAttached(Activity newActivityRef) { }

    @Override
    public void onPause() { }

    @Nullable
    @Override
    public String getSubtitle() {
        return null;
    }

    @Nullable
    @Override
    public String getNetworkName() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) { }

    @Override
    public void destroy() { }
}
