/*
 * Wraps an AdColony interstitial ad for verification. Ad unit details such as placement, markup,
 * dimensions and mediation SDK come from AdMetadata, while creative data lives in an
 * AdColonyCreativeData holder built from the format, extra info and ad type. The ad itself is held
 * only through a WeakReference.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdColonyAd extends AdBase<Object> implements AdSettingsProvider {

    public final AdMetadata adUnit;
    public final AdColonyCreativeData creativeHolder;

    public AdColonyAd(AdObjectType adColonyType, Object ad, AdMetadata adUnit, AdFormat format, AdColonyInterstitialConfig data) {
        setAdRef(new WeakReference<>(ad));
        this.adUnit = adUnit;
        creativeHolder = new AdColonyCreativeData(format, data, adColonyType);
    }

    @NonNull
    @Override
    public String getAdKey(@Nullable Object ad) {
        // A null creative id becomes an empty string, so the NonNull return holds.
        String creativeId = creativeHolder.getCreativeId();
        if (creativeId == null) {
            return "";
        } else {
            return creativeId;
        }
    }

    /**
     * There is no state to reload here, so refresh does nothing.
     */
    @Override
    public void onPause() {

    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return creativeHolder;
    }

    @Nullable
    @Override
    public String getAdValue() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adUnit.getPlacementKey();
    }


    @Nullable
    @Override
    public String getAdTag() {
        return null;
    }

    @Nullable
    @Override
    public String getMarkup() {
        return adUnit.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADCOLONY;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        // Dimensions are always requested for INTERSTITIAL, whatever format was passed to the
        // constructor.
        return adUnit.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adUnit.getMarkup();
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The loaded ad goes to the creative holder through a WeakReference, which getAdRefHolder
        // then exposes.
        creativeHolder.setRef(new WeakReference<>(ad));
    }


    /** The kind of the creative is not known from AdColony's data. */
    @Nullable
    @Override
    public AdCreativeType2 getAdSettings() {
        return null;
    }

    @Override
    public void clear() {
        // The base state is cleared first, then the ad unit metadata.
        super.clear();
        adUnit.clear();
    }
}
