/*
 * Wraps an ironSource banner, keeping a weak reference to the host view and an
 * IronSourceBannerSession built from the banner config, SDK and placement key. onAdLoaded attaches
 * the stored view reference to the session, reload refreshes the session, and clear detaches the
 * view's hierarchy listener, drops the reference and releases the session. release and show do
 * nothing.
 */
package p.haeg.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceBannerAd extends AdWrapperBase implements AdSettingsProvider {

    public final AdMetadata adData;
    public final IronSourceCreativeInfo bannerAd;
    public final WeakReference<Object> viewRef;


    public IronSourceBannerAd(Object data, AdMetadata adData, IronSourceBannerConfig bannerConfig) {
        this.viewRef = new WeakReference<>(data);
        this.adData = adData;
        bannerAd = new IronSourceCreativeInfo(bannerConfig, adData.getSdk(), AdFormat.BANNER, adData.getPlacementKey());

    }

    @Override
    public void onPause() {
        bannerAd.refreshConfig();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return bannerAd;
    }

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

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adData.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // Null when the view has been collected or is not a ViewGroup.
        return viewRef.get() instanceof ViewGroup ? (ViewGroup) viewRef.get() : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adData.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adData.getMarkup();
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object waitFor) {
        // waitFor is not used; the session gets the view captured in the constructor.
        bannerAd.setRef(viewRef);
    }

    @Override
    public void clear() {
        // The hierarchy listener is removed before the reference is cleared, because afterwards
        // the view can no longer be reached.
        if (viewRef.get() != null && viewRef.get() instanceof ViewGroup) {
            ((ViewGroup) viewRef.get())
                    .setOnHierarchyChangeListener(null);
        }
        viewRef.clear();
        bannerAd.clearBid();
        adData.clear();
    }

    @Override
    public void release() {

    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object creativeId) {
        return bannerAd.getCreativeId();
    }

    @Override
    public void show(Activity activity) {

    }

    /** A banner has no creative type of its own; the session takes the one it is given. */
    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}
