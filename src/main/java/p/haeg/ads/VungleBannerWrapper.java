/*
 * Wraps a banner loaded by one ad SDK so that callers can read its identifiers, markup, container
 * and size through the shared wrapper and settings interfaces. The ad instance is held only
 * weakly. The metadata object answers the unit id, markup, container and dimensions. An
 * AdvertisementTracker answers the creative and ad ids from the weak reference. onAdLoaded resets
 * the tracker and gives it the reference again, while clear drops the reference and clears the
 * tracker and the metadata.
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

public class VungleBannerWrapper extends AdWrapperBase implements AdSettingsProvider {

    public final WeakReference<Object> adRef;
    public final AdMetadata adSource;
    public final AdvertisementTracker adTracker;

    public VungleBannerWrapper(Object adInstance, AdMetadata adMetadata, VungleBannerConfig bannerConfig) {
        this.adRef = new WeakReference<>(adInstance);
        this.adSource = adMetadata;
        // resolvePlacementId reads adSource, so adSource must be assigned on the line before this
        // one or the constructor would read a null field.
        this.adTracker = new AdvertisementTracker(bannerConfig, adMetadata.getSdk(), resolvePlacementId());
    }

    
    @Override
    public void release() {
        adTracker.release();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return adTracker;
    }


    @Nullable
    @Override
    public String getAdValue() {
        return adTracker.resolveCreativeIdOrNull(adRef);
    }

    @Nullable
    @Override
    public String getAdTag() {
        return adTracker.getAdId(adRef);
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adSource.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adSource.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adSource.getMarkup();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        // Always null; this wrapper supplies no creative settings.
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // A referent that is not a ViewGroup, or a null one, gives null.
        return adSource.getReferent() instanceof ViewGroup ? ((ViewGroup) adSource.getReferent()) : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Reports the fixed SDK constant, whereas getSdk reports whatever the metadata records.
        return AdSdk.VUNGLE;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adSource.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adSource.getSdk();
    }

    @Nullable
    public final String resolvePlacementId() {
        // First looks up which key name the bundle uses for "placementID", then reads the string
        // extra under that name.
        String placementKey = MaxAdHelper.instance.findPlacementKey(adSource.getBundle(), "placementID");
        return adSource.getStringExtra(placementKey);
    }



    /*  --------------------------------------------------------------------------  */
    /*  ---------------------    Overrided methods        -----------------------  */
    /*  --------------------------------------------------------------------------  */

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        // The tracker is cleared before it gets the reference again, so nothing from an earlier
        // load stays in it.
        adTracker.clear();
        adTracker.setRef(adRef);
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object adInstance) {
        // The metadata key wins unless it is null or empty; then the tracker's creative id for the
        // current referent is used. adInstance itself is not read.
        return !TextUtils.isEmpty(adSource.resolveKey(getSdk(), getAdSdk()))
                ? adSource.resolveKey(getSdk(), getAdSdk())
                : adTracker.getCreativeId(adRef.get());
    }

    @Override
    public void clear() {
        // After this, adRef.get() returns null, so later lookups through the tracker see no ad.
        adRef.clear();
        adTracker.clear();
        adSource.clear();
    }
}
