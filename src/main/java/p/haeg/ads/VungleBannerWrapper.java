package p.haeg.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class VungleBannerWrapper extends AdWrapperBase {

    public final WeakReference<Object> adRef;
    public final AdMetadata adSource;
    public final AdvertisementTracker adTracker;

    public VungleBannerWrapper(Object adInstance, AdMetadata adMetadata, VungleBannerConfig bannerConfig) {
        this.adRef = new WeakReference<>(adInstance);
        this.adSource = adMetadata;
        this.adTracker = new AdvertisementTracker(bannerConfig, adMetadata.getSdk(), resolvePlacementId());
    }

    
    @Override
    public void stopTracking() {
        adTracker.release();
    }

    @Override
    @Nullable
    public AdRefHolder getAdTracker() {
        return adTracker;
    }


    @Nullable
    @Override
    public String getAdId() {
        return adTracker.resolveCreativeIdOrNull(adRef);
    }

    @Nullable
    @Override
    public String getAdKey() {
        return adTracker.getAdId(adRef);
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adSource.getPlacementKey();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adSource.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer() {
        return adSource.getReferent() instanceof ViewGroup ? ((ViewGroup) adSource.getReferent()) : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.VUNGLE;
    }

    @NonNull
    @Override
    public AdDimensions getAdFormat() {
        return adSource.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adSource.getSdk();
    }

    @Nullable
    public final String resolvePlacementId() {
        String placementKey = MaxAdHelper.instance.findPlacementKey(adSource.getBundle(), "placementID");
        return adSource.getStringExtra(placementKey);
    }



    /*  --------------------------------------------------------------------------  */
    /*  ---------------------    Overrided methods        -----------------------  */
    /*  --------------------------------------------------------------------------  */

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onAdLoaded(@Nullable Object loadedAd) {
        adTracker.clear();
        adTracker.resolveAdvertisement(adRef);
    }

    @NonNull
    @Override
    public String resolveAdUnit(@Nullable Object adInstance) {
        return !TextUtils.isEmpty(adSource.resolveKey(getSdk(), getAdSdk()))
                ? adSource.resolveKey(getSdk(), getAdSdk())
                : adTracker.getCreativeId(adRef.get());
    }

    @Override
    public void destroy() {
        adRef.clear();
        adTracker.clear();
        adSource.clear();
    }
}
