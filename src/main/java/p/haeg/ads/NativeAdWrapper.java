/*
 * Describes a native ad for reporting. The metadata gives the unit id, markup, dimensions and SDK,
 * and a NativeAdHelper built with the given object keys gives the creative id and tells whether
 * the ad is video. The helper sees the ad only after onAdLoaded passes it in through a weak
 * reference. Container, value, placement and tag are null here, and show and onPause do nothing.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class NativeAdWrapper extends DefaultStatusProvider {

    /**
     * Returned by getAdSdk, separately from getSdk, which reads the SDK from the metadata.
     */
    public final AdSdk adSdk;
    public final AdMetadata ad;
    public final NativeAdHelper adHelper;


    public NativeAdWrapper(AdSdk adSdk, AdMetadata ad, NativeObjectKeys keys) {
        this.adSdk = adSdk;
        this.ad = ad;
        adHelper = new NativeAdHelper(ad.getSdk(), AdFormat.NATIVE, keys);
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        // The helper's video check chooses between the plain and video native settings.
        return adHelper.isVideo() ? AdCreativeType2.UNIFIED_NATIVE_AD_WITH_VIDEO : AdCreativeType2.UNIFIED_NATIVE_AD;
    }

    @Override
    public void release() {
        adHelper.release();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return adHelper;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return ad.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @Nullable
    @Override
    public String getPlacement() {
        return null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return adSdk;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return ad.getDimensions(AdFormat.NATIVE);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return ad.getSdk();
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        adHelper.setAdReference(new WeakReference<Object>(adObject));
    }


    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        // The creative id is resolved from the object passed in, not from the reference stored at
        // load.
        return adHelper.resolveCreativeId(ad);
    }

    @Override
    public void clear() {
        // Unlike release, which only releases the helper, clear also clears the metadata.
        adHelper.clear();
        ad.clear();
    }

}
