/*
 * Wraps a Fyber interstitial VAST ad around a FyberSpotAdapter supplied by the caller. The ad tag,
 * display URL, video markup and creative id come from that adapter; the unit id, markup,
 * dimensions and SDK come from the ad's AdMetadata. onAdLoaded passes a weak reference of the loaded object
 * to setRef, release calls release on the spot adapter, and clear resets it and clears the ad
 * data.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberInterstitialAd extends AdBase<Object> implements AdSettingsProvider {

    public final FyberSpotAdapter vastAd;
    public final AdMetadata adData;


    public FyberInterstitialAd(Object data, AdMetadata adData, FyberSpotAdapter adAdapterForNetwork) {
        this.setAdRef(new WeakReference<>(data));
        this.adData = adData;
        // The spot adapter is not created here, so reset in clear and release in reload act on the
        // caller's instance.
        this.vastAd = adAdapterForNetwork;
    }

    @Override
    public void clear() {
        super.clear();
        vastAd.reset();
        adData.clear();
    }

    @Override
    public AdCreativeType2 getAdSettings() {
        return AdCreativeType2.INTERSTITIAL_VAST;
    }

    @Override
    public void release() {
        vastAd.release();
    }

    @Override
    public void onPause() {
    }

    @Nullable
    @Override
    public AdRefHolder getErrorInfo() {
        return vastAd;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return vastAd.getHtmlMarkup();
    }

    @Nullable
    public String getDisplayUrl() {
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
        return adData.getMarkup();
    }

    @Nullable
    @Override
    public String getAdValue() {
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
        return adData.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }


    @Override
    public void onAdLoaded(@Nullable Object waitFor) {
        vastAd.setRef(new WeakReference<>(waitFor));
    }

    @Nullable
    @Override
    public String getAdKey(@Nullable Object creativeId) {
        // The argument is not used; the id always comes from the spot adapter.
        return vastAd.getCreativeId();
    }
}
