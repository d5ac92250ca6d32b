/*
 * Describes one ad held only through a WeakReference, together with its metadata. Creative id, tag
 * and error info come from a UnityInterstitialCreativeTracker built for the metadata's SDK.
 * getAdKey and onAdLoaded point that tracker at an ad object before it is read. release clears the
 * tracker, and clear also reinitialises it and clears the metadata. Unit id, markup and dimensions
 * come from the metadata, with dimensions taken for the rewarded format.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class WeakAdWrapper extends AdBase implements AdSettingsProvider {

    public final AdMetadata adInfo;
    public final UnityInterstitialCreativeTracker creativeIdTracker;

    public WeakAdWrapper(Object ad, AdMetadata adInfo) {
        super();
        // Only a weak reference is kept, so once the ad is collected WeakReference.get returns
        // null.
        setAdRef(new WeakReference<Object>(ad));
        this.adInfo = adInfo;
        this.creativeIdTracker = new UnityInterstitialCreativeTracker(adInfo.getSdk());
    }

    @Override
    @NonNull
    public String getAdKey(@Nullable Object o) {
        // The tracker is re-pointed at the given object on every call, replacing any earlier
        // reference, before its creative id is read.
        creativeIdTracker.setRef(new WeakReference<Object>(o));
        return creativeIdTracker.getCreativeId();
    }

    @Override
    public void release() {
        creativeIdTracker.clear();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return creativeIdTracker;
    }

    @Override
    @Nullable
    public String getAdTag() {
        return creativeIdTracker.loadTag(getAdObject());
    }

    @Override
    @Nullable
    public String getAdValue() {
        return null;
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adInfo.getPlacementKey();
    }

    @Override
    @Nullable
    public String getMarkup() {
        return adInfo.getMarkup();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        // Returns UNITY in every case, whereas getSdk returns the metadata's SDK, which can
        // differ.
        return AdSdk.UNITY;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return adInfo.getDimensions(AdFormat.REWARDED);
    }

    @Override
    @Nullable
    public AdSdk getSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object o) {
        // The argument is ignored; the tracker is pointed at the stored weak reference instead.
        creativeIdTracker.setRef(getAdRef());
    }

    @Override
    public void clear() {
        super.clear();
        // After the base clear, the tracker is reinitialised rather than only cleared as in
        // release, and the metadata is cleared too.
        creativeIdTracker.reinit();
        adInfo.clear();
    }

    @Override
    public void onPause() {
    }

    @Override
    @Nullable
    public String getPlacement() {
        return null;
    }

    @Override
    @Nullable
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_HTML;
    }
}
