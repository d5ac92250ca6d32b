/*
 * Wraps an AppLovin rewarded ad for the quality engine. The ad is held weakly through the base,
 * and most lookups delegate either to the ad record (bid id, creative id, creative type, HTML) or
 * to the ad unit metadata (placement key, markup, dimensions, SDK). clear tears both down after
 * the base.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinRewardedAd extends AdBase implements AdSettingsProvider {

    public final AdCreativeType2 adType;
    public final AdMetadata adUnit;
    public final AdRecord adInstance;

    public AppLovinRewardedAd(@Nullable Object ad, @NonNull AdMetadata adUnit, @Nullable AdCreativeType2 adType, @NonNull AdRecord adInstance) {
        // Only a weak reference is kept, so this wrapper does not keep the SDK ad object alive.
        setAdRef(new WeakReference<>(ad));
        this.adUnit = adUnit;
        this.adType = adType;
        this.adInstance = adInstance;
    }

    @Override
    public void clear() {
        super.clear();
        // The base state is cleared first, then the record is destroyed and the unit metadata
        // cleared.
        adInstance.destroy();
        adUnit.clear();
    }

    @Override
    public @Nullable AdCreativeType2 getAdSettings() {
        return adType;
    }

    @Override
    public void onPause() {
        // Pausing refreshes the record instead of releasing it.
        adInstance.refresh();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return adInstance;
    }

    @Override
    @Nullable
    public String getAdValue() {
        // The ad value reported here is the record's bid id.
        return adInstance.getBidId();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public AdCreativeType getCreativeType() {
        return adInstance.getCreativeType();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adUnit.getPlacementKey();
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adUnit.getMarkup();
    }

    @Override
    @Nullable
    public String getPlacement() {
        // The placement slot carries the record's ad HTML rather than a placement name.
        return adInstance.getAdHtml();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        // Dimensions are always looked up for the rewarded format.
        return adUnit.getDimensions(AdFormat.REWARDED);
    }

    @Override
    @Nullable
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Replaces the record's reference with the newly loaded ad, again held weakly.
        adInstance.setRef(new WeakReference<>(ad));
    }

    @Override
    @Nullable
    public String getAdKey(@Nullable Object ad) {
        // The ad argument is ignored; the key is always the record's creative id.
        return adInstance.getCreativeId();
    }
}
