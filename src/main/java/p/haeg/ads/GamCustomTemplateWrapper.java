/*
 * Wraps a GAM native custom-format ad. The ad's contents are handled by a NativeAdHelper built
 * with the given NativeObjectKeys, while placement, ad unit, dimensions and SDK come from the
 * metadata. onAdLoaded binds the loaded ad to the helper through a weak reference, and the helper
 * then answers the video check and creative ID lookups. AdNetworkRouter.createNative builds it for
 * NativeCustomFormatAd objects.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class GamCustomTemplateWrapper extends DefaultStatusProvider {

    public final AdMetadata adConfig;

    public final NativeAdHelper adapter;
    public final AdSdk sdk;

    /**
     * The helper is built from the metadata's SDK, not from the sdk argument.
     */
    public GamCustomTemplateWrapper(AdSdk sdk, AdMetadata adConfig, NativeObjectKeys ids) {
        this.sdk = sdk;
        this.adConfig = adConfig;
        this.adapter = new NativeAdHelper(adConfig.getSdk(), AdFormat.NATIVE, ids);
    }

    /**
     * Picks the video variant of the custom-template creative type when the helper reports video.
     */
    @Override
    public AdCreativeType2 getAdSettings() {
        return adapter.isVideo() ? AdCreativeType2.NATIVE_CUSTOM_TEMPLATE_AD_WITH_VIDEO : AdCreativeType2.NATIVE_CUSTOM_TEMPLATE_AD;
    }

    @Override
    public void release() {
        adapter.release();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return adapter;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adConfig.getPlacementKey();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adConfig.getMarkup();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        // Always reports GAM, even when the metadata's SDK is ADMOB.
        return AdSdk.GAM;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adConfig.getDimensions(AdFormat.NATIVE);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adConfig.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        adapter.bindAd(new WeakReference<Object>(ad));
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object responseObject) {
        return adapter.resolveCreativeId(responseObject);
    }

    /**
     * Clears the helper, then the metadata. The fields are final, so the wrapper keeps referring
     * to the cleared objects.
     */
    @Override
    public void clear() {
        adapter.clear();
        adConfig.clear();
    }

    @Override
    public void show(Activity activity) {
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return null;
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

    @Override
    public void onPause() {
    }

}
