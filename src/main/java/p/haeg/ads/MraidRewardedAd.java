/*
 * Holds a Fyber rewarded ad for verification and reports it as a VAST rewarded creative.
 * Placement, markup, size and mediation SDK come from the AdMetadata. The FyberSpotAdapter
 * supplies creative data once onAdLoaded passes it the ad. clear resets the adapter and the
 * metadata after the base class has cleared its own state.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MraidRewardedAd extends AdBase implements AdSettingsProvider {

    public final AdMetadata adData;
    public final FyberSpotAdapter vastAd;

    public MraidRewardedAd(Object o, AdMetadata adMetadata, FyberSpotAdapter fyberSpotAdapter) {
        setAdRef(new WeakReference<>(o));
        adData = adMetadata;
        vastAd = fyberSpotAdapter;
    }

    @Override
    public void clear() {
        super.clear();
        vastAd.reset();
        adData.clear();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.REWARDED_AD_VAST;
    }

    @Override
    public void onPause() {
        vastAd.release();
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        // The spot adapter also serves as the error-info holder.
        return vastAd;
    }

    @Nullable
    @Override
    public String getAdValue() {
        // A non-null ad object in the metadata wins over the adapter's HTML markup. The cast
        // requires that object to be a String.
        if (adData.getAdObject() != null) {
            return (String) adData.getAdObject();
        }
        return vastAd.getHtmlMarkup();
    }

    @Nullable
    @Override
    public String getAdTag() {
        return vastAd.getDisplayUrl();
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
    public String getPlacement() {
        // The placement reported here is the adapter's video markup, not the metadata placement
        // key, which getAdUnitId returns.
        return vastAd.getVideoMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FYBER;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adData.getDimensions(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Passed weakly so the spot adapter does not keep the ad alive.
        vastAd.setRef(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object ad) {
        return vastAd.getCreativeId();
    }
}
