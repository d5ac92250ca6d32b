/*
 * Wraps an InMobi banner by holding a weak reference to the ad object, its AdMetadata, and an
 * AdDelegate built for the banner format. The getters forward to those holders: placement, markup,
 * dimensions, container and SDK come from the metadata, while content, impression id, creative id
 * and error info come from the delegate. onAdLoaded passes the loaded object to the delegate, and
 * clear empties all three holders.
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

public class InMobiBannerAdWrapper extends AdWrapperBase implements AdSettingsProvider {

    /**
     * Held weakly, so the wrapper alone does not keep the ad object alive, and get() may return
     * null later.
     */
    public final WeakReference<Object> adRef;
    public final AdMetadata ad;
    public final AdDelegate bannerHelper;

    /**
     * adMetadata must be non-null, because getSdk() is called on it here.
     */
    public InMobiBannerAdWrapper(Object ad, AdMetadata adMetadata, InMobiBannerConfig inMobiCallback) {
        this.adRef = new WeakReference<Object>(ad);
        this.ad = adMetadata;
        bannerHelper = new AdDelegate(inMobiCallback, adMetadata.getSdk(), AdFormat.BANNER, AdObjectType.INMOBI_BANNER_JSON);
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return bannerHelper;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return bannerHelper.getPubContent();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return bannerHelper.getImpressionId();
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
    public String getPlacement() {
        return ad.getPlacementKey();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // Returns null when the referent is not a ViewGroup.
        return (ad.getReferent() instanceof ViewGroup) ? ((ViewGroup) ad.getReferent()) : null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return ad.getDimensions(AdFormat.BANNER);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return ad.getSdk();
    }

    /**
     * show, onPause and release have empty bodies for this banner.
     */
    @Override
    public void show(Activity activity) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // The delegate gets its own weak reference, so a null adObject is stored without error.
        bannerHelper.setRef(new WeakReference<Object>(adObject));
    }

    @Override
    public void clear() {
        // The listener is removed before the reference is cleared, because the view cannot be
        // reached afterwards.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        bannerHelper.reset();
        ad.clear();
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object ad) {
        // TextUtils.isEmpty treats null and "" alike, so either result from resolveKey falls back
        // to the delegate's creative id.
        return (!TextUtils.isEmpty(this.ad.resolveKey(getSdk(), getAdSdk()))) ? this.ad.resolveKey(getSdk(), getAdSdk()) : bannerHelper.getCreativeId();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}
