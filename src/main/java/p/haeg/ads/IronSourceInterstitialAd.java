package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceInterstitialAd extends AdBase {

    public final InterstitialAdWrapper adWrapper;
    public final AdMetadata metadata;

    public IronSourceInterstitialAd(Object ad, AdMetadata metadata, AdParams baseParams) {
        this.setAdReference(new WeakReference<>(ad));
        this.metadata = metadata;
        adWrapper = new InterstitialAdWrapper(baseParams, metadata.getSdk(), AdFormat.INTERSTITIAL, metadata.getValue("placement_id"));
    }

    @Override
    public @NonNull AdSdk getSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public @NonNull String getAdUnitId() {
        return metadata.getPlacementKey();
    }

    @Override
    public @NonNull AdDimensions getDimensions() {
        return metadata.getDimensions(AdFormat.INTERSTITIAL);
    }


    @Override
    public @Nullable String getAdFormatName() {
        return null;
    }

    @Override
    public @Nullable String getAdRequestId() {
        return null;
    }

    @Override
    public @NonNull String getCreativeId(@Nullable Object object) {
        return adWrapper.getCreativeId();
    }

    @Override
    public @Nullable AdRequestHolder getAdWrapper() {
        return adWrapper;
    }

    @Override
    public void release() {
        adWrapper.release();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        if (getAdObject() == null) return;
        adWrapper.bindAd(new WeakReference<>(getAdObject()));
    }

    @Nullable
    @Override
    public String getMarkup() {
        return metadata.getMarkup();
    }

    @Nullable
    @Override
    public AdSdk getAdSdkOrNull() {
        return metadata.getSdk();
    }

    @Override
    public void clear() {
        super.clear();
        adWrapper.clear();
        metadata.clear();
    }
}
