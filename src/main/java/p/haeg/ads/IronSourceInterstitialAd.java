/*
 * Describes an ironSource interstitial to the verification code through AdSettingsProvider. Unit
 * id, dimensions and markup come from the AdMetadata given at construction, while creative data
 * lives in an IronSourceCreativeInfo that also serves as the error info. The ad is held only
 * weakly, and onAdLoaded binds the creative info to it while it is still reachable.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceInterstitialAd extends AdBase implements AdSettingsProvider {

    public final IronSourceCreativeInfo adWrapper;
    public final AdMetadata metadata;

    public IronSourceInterstitialAd(Object ad, AdMetadata metadata, IronSourceAdapter baseParams) {
        // Weak reference, so this wrapper does not keep the ad alive and getAdObject can later
        // return null.
        this.setAdRef(new WeakReference<>(ad));
        this.metadata = metadata;
        // The creative info receives the metadata's placement_id extra and the metadata's SDK.
        adWrapper = new IronSourceCreativeInfo(baseParams, metadata.getSdk(), AdFormat.INTERSTITIAL, metadata.getStringExtra("placement_id"));
    }

    @Override
    public @NonNull AdSdk getAdSdk() {
        // Fixed to IRONSOURCE, whereas getSdk returns whatever SDK the metadata holds.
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
    public @Nullable String getAdTag() {
        return null;
    }

    @Override
    public @Nullable String getAdValue() {
        return null;
    }

    @Override
    public @NonNull String getAdKey(@Nullable Object object) {
        // Ignores its argument, so null is accepted and every object gets the same creative id.
        return adWrapper.getCreativeId();
    }

    @Override
    public @Nullable AdRefHolder getErrorInfo() {
        return adWrapper;
    }

    @Override
    public void release() {
        adWrapper.clearBid();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Skips binding once the ad has been collected; the passed object itself is not used.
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
    public String getPlacement() {
        return metadata.getMarkup();
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return metadata.getSdk();
    }

    @Override
    public void clear() {
        // clear drops the bid data and the metadata on top of the base clearing, while release
        // drops only the bid data.
        super.clear();
        adWrapper.clearBid();
        metadata.clear();
    }

    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_AD_JSON;
    }
}
