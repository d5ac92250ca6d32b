/*
 * Adapts an interstitial ad to the settings interface that the verification code queries. Identity
 * and markup come from the ad metadata. The creative type, content, creative id and key come from
 * the ad record. The SDK is always reported as AppLovin, and dimensions are always those of an
 * interstitial. clear() releases both the record and the metadata.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AppLovinInterstitialAdapter extends AdBase implements AdSettingsProvider {
    public final AdRecord adDataProvider;
    public final AdMetadata adWrapper;
    public final AdCreativeType2 vastSource;

    public AppLovinInterstitialAdapter(@Nullable Object obj, @NonNull AdMetadata adWrapper, @Nullable AdCreativeType2 vastSource, @NonNull AdRecord adDataProvider) {
        // Only a weak reference to the ad object is kept, so this adapter does not keep the ad
        // alive.
        setAdRef(new WeakReference<Object>(obj));
        this.adWrapper = adWrapper;
        this.vastSource = vastSource;
        this.adDataProvider = adDataProvider;
    }

    @Override
    public void clear() {
        super.clear();
        this.adDataProvider.release();
        // The record is released before the metadata is cleared, and both happen after the base
        // class clears its own state.
        this.adWrapper.clear();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return this.vastSource;
    }

    @Override
    public void onPause() {
        this.adDataProvider.refresh();
    }

    @Override
    @Nullable
    public AdRefHolder getErrorInfo() {
        return this.adDataProvider;
    }

    @Override
    @Nullable
    public String getAdValue() {
        return this.adDataProvider.getBidId();
    }

    @Override
    public AdCreativeType getCreativeType() {
        return this.adDataProvider.getCreativeType();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return this.adWrapper.getPlacementKey();
    }

    @Override
    @Nullable
    public String getMarkup() {
        return this.adWrapper.getMarkup();
    }

    @Override
    @Nullable
    public String getAdTag() {
        return this.adDataProvider.getAdHtml();
    }

    @Override
    @Nullable
    public String getPlacement() {
        // Placement is never known for this format, so it always returns null.
        return null;
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }

    @Override
    @Nullable
    public String getAdKey(@Nullable Object obj) {
        return this.adDataProvider.getCreativeId();
    }

    @Override
    @NonNull
    public AdDimensions getDimensions() {
        return this.adWrapper.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Override
    @Nullable
    public AdSdk getSdk() {
        return this.adWrapper.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object obj) {
        // Each load replaces the record's reference with a weak reference to the new object. A
        // null object is wrapped as given.
        this.adDataProvider.setRef(new WeakReference<Object>(obj));
    }
}
