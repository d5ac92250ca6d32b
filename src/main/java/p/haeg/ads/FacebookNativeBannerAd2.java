/*
 * Reports a Facebook native banner ad to the tracking layer. Placement, markup, dimensions and SDK
 * come from the AdMetadata passed in. Creative id, request id and error info come from a
 * FacebookNativeAdWrapper created for the NATIVE format with the native-banner JSON object type.
 * onAdLoaded binds the loaded ad to that holder, release reloads it, and clear clears both the
 * holder and the metadata.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookNativeBannerAd2 extends DefaultStatusProvider {
    public final FacebookNativeAdWrapper bannerAdHolder;
    public final AdMetadata adWrapper;

    public FacebookNativeBannerAd2(AdMetadata adWrapper) {
        this.adWrapper = adWrapper;
        this.bannerAdHolder = new FacebookNativeAdWrapper(adWrapper.getSdk(), AdFormat.NATIVE, AdObjectType.FACEBOOK_NATIVE_BANNER_JSON);
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.NATIVE_BANNER_AD;
    }


    @Override
    public void release() {
        // Resets the holder instead of clearing it; clear does the full teardown.
        bannerAdHolder.reloadAdapter();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return bannerAdHolder;
    }

    @Nullable
    @Override
    public String getPlacement() {
        return null;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return bannerAdHolder.getRequestId();
    }

    @Override
    public void show(Activity activity) {}

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The holder gets only a weak reference, so it does not keep the ad alive.
        bannerAdHolder.bindAd(new WeakReference<>(adObject));
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object adObject) {
        // Ignores the argument; the key is the creative id the holder took from the bound ad.
        return bannerAdHolder.getCreativeId();
    }

    @Override
    public void clear() {
        bannerAdHolder.clear();
        adWrapper.clear();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adWrapper.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // Fixed to FACEBOOK, while getSdk reports whatever SDK the metadata names.
        return AdSdk.FACEBOOK;
    }

    @Override
    public @Nullable ViewGroup getContainer() {
        return null;
    }

    @Override
    public void onPause() {

    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        // Dimensions are looked up for the BANNER format.
        return adWrapper.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adWrapper.getSdk();
    }

}
