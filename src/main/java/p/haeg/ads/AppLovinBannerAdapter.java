/*
 * Wraps an AppLovin banner ad object together with its metadata and an AppLovinCreative built from
 * the banner config, and answers the wrapper queries of AdWrapperBase. The ad object is held only
 * weakly, so getContainer yields null once it is collected or when it is not a ViewGroup. Most
 * values come from adData or the creative, while show and onPause do nothing. clear detaches the
 * view's hierarchy listener and then drops the reference, the creative and the metadata.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinBannerAdapter extends AdWrapperBase implements AdSettingsProvider {

    /**
     * A weak reference, so this wrapper does not keep the banner object alive.
     */
    public final WeakReference<Object> adRef;
    public final AdMetadata adData;
    public final AppLovinCreative creative;

    public AppLovinBannerAdapter(Object adObject, AdMetadata adData, AppLovinBannerConfig config) {
        adRef = new WeakReference<>(adObject);
        this.adData = adData;
        this.creative = new AppLovinCreative(config, adData.getSdk());
    }

    @Override
    public void release() {
        creative.release();
    }

    @Override
    public void onPause() {

    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return creative;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return creative.getMarkup();
    }

    @Override
    public void show(Activity activity) {

    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementKey();
    }

    @Nullable
    @Override
    public String getPlacement() {
        // The placement value is taken from the metadata's markup field.
        return adData.getMarkup();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // Returns null when the referent has been collected or is not a view group.
        return adRef.get() instanceof ViewGroup ? (ViewGroup) adRef.get() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adData.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The creative gets its own weak reference to the loaded ad, separate from adRef.
        creative.setRef(new WeakReference<>(ad));
    }

    @Override
    public void clear() {
        // Any hierarchy-change listener on the banner view is removed before the reference is
        // cleared; after clear, adRef, creative and adData are all emptied, so the wrapper should
        // not be used again.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        creative.destroy();
        adData.clear();
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object adObject) {
        // adObject is ignored; the key always comes from the creative.
        return creative.getCreativeId();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}
