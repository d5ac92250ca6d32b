package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class WeakAdWrapper extends AdBase {

    public final AdMetadata adInfo;
    public final CreativeIdTracker creativeIdTracker;

    public WeakAdWrapper(Object ad, AdMetadata adInfo) {
        super();
        setAdReference(new WeakReference<Object>(ad));
        this.adInfo = adInfo;
        this.creativeIdTracker = new CreativeIdTracker(adInfo.getSdk());
    }

    @Override
    @NonNull
    public String trackCreativeId(@Nullable Object o) {
        creativeIdTracker.updateAdReference(new WeakReference<Object>(o));
        return creativeIdTracker.getCreativeId();
    }

    @Override
    public void release() {
        creativeIdTracker.clear();
    }

    @Override
    @Nullable
    public AdRefHolder getCreativeTracker() {
        return creativeIdTracker;
    }

    @Override
    @Nullable
    public String getAdId() {
        return creativeIdTracker.extractAdId(getAd());
    }

    @Override
    @Nullable
    public String getImpressionId() {
        return null;
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adInfo.getPlacementKey();
    }

    @Override
    @Nullable
    public String getAdUnitIdAlt() {
        return adInfo.getMarkup();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @Override
    @NonNull
    public AdDimensions getAdFormat() {
        return adInfo.getDimensions(AdFormat.REWARDED);
    }

    @Override
    @Nullable
    public AdSdk getWrappedSdk() {
        return adInfo.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object o) {
        creativeIdTracker.updateAdReference(getAdReference());
    }

    @Override
    public void destroy() {
        super.destroy();
        creativeIdTracker.reset();
        adInfo.clear();
    }
}
