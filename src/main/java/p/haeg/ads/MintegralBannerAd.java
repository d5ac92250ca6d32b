/*
 * Wraps a Mintegral banner and answers queries about the ad from two sources: the AdMetadata
 * passed in and a CampaignAdData tracker created for the banner format. Creative id prefers the
 * metadata's resolved key and falls back to the tracker. HTML, request id and error info come from
 * the tracker. Unit id, markup, container and dimensions come from the metadata. clear releases
 * the target, the tracker and the metadata together.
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
 * Class for handling banner ad interactions and events from Mintegral.
 * Extends from {@link AdWrapperBase} and provides banner-specific functionality by implementing various methods from {@link AdWrapperBase}.
 */
public class MintegralBannerAd extends AdWrapperBase implements AdSettingsProvider {

    /**
     * Held weakly so this wrapper does not keep the banner target alive.
     */
    public final WeakReference<Object> targetRef;
    public final AdMetadata ad;
    public final CampaignAdData creativeTracker;

    public MintegralBannerAd(Object target, AdMetadata ad, MintegralBannerConfig config) {
        this.targetRef = new WeakReference<>(target);
        this.ad = ad;
        this.creativeTracker = new CampaignAdData(config, ad.getSdk(), AdFormat.BANNER, AdObjectType.MINTEGRAL_BANNER_OBJECT);
    }

    @Override
    public void onPause() {
        creativeTracker.release();
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object view) {
        // Uses the key resolved for the network SDK and Mintegral when it is non-empty. A null or
        // empty key falls through to the tracker's creative id.
        return !TextUtils.isEmpty(ad.resolveKey(getSdk(), getAdSdk()))
                ? ad.resolveKey(getSdk(), getAdSdk())
                : creativeTracker.getCreativeId();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return creativeTracker;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return creativeTracker.getAdHtml();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return creativeTracker.getRequestId();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getPlacementKey();
    }

    @Override
    public void onAdLoaded(@Nullable Object object) {
        // Only a weak reference to the loaded object is handed to the tracker.
        creativeTracker.setRef(new WeakReference<>(object));
    }

    @Nullable
    @Override
    public String getMarkup() {
        return ad.getMarkup();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return ad.getMarkup();
    }

    @Nullable
    @Override
    public ViewGroup getContainer() {
        // Returns null when the referent is not a ViewGroup, including when it is null.
        if (ad.getReferent() instanceof ViewGroup) {
            return (ViewGroup) ad.getReferent();
        }
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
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

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void release() {

    }

    @Override
    public void clear() {
        // The hierarchy listener is removed before the reference is cleared, because after
        // clearing the target can no longer be reached.
        if (targetRef.get() != null && targetRef.get() instanceof ViewGroup) {
            ((ViewGroup) targetRef.get()).setOnHierarchyChangeListener(null);
        }
        targetRef.clear();

        creativeTracker.clear();
        ad.clear();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }
}
