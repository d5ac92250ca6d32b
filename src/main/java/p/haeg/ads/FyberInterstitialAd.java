/*
 * Wraps a Fyber interstitial VAST ad around a FyberSpotAdapter supplied by the caller. The ad tag,
 * display URL, video markup and creative id come from that adapter; the unit id, markup,
 * dimensions and SDK come from AdMetadata. onAdLoaded passes a weak reference of the loaded object
 * to loadSpot, reload calls release on the spot adapter, and clear resets it and clears the ad
 * data.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberInterstitialAd extends BaseAdWrapper implements AdSettingsProvider {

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
    public AdCreativeType2 getCreativeType() {
        return AdCreativeType2.INTERSTITIAL_VAST;
    }

    @Override
    public void reload() {
        vastAd.release();
    }

    @Nullable
    @Override
    public AdRefHolder getAdWrapper() {
        return vastAd;
    }

    @Nullable
    @Override
    public String getAdTag() {
        return vastAd.getHtmlMarkup();
    }

    @Nullable
    @Override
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
    public String getVideoMarkup() {
        return vastAd.getVideoMarkup();
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return AdSdk.FYBER;
    }

    @NonNull
    @Override
    public AdDimensions getDimensions() {
        return adData.getDimensions(AdFormat.INTERSTITIAL);
    }

    @Nullable
    @Override
    public AdSdk getAdSdk() {
        return adData.getSdk();
    }


    @Override
    public void onAdLoaded(@Nullable Object waitFor) {
        vastAd.loadSpot(new WeakReference<>(waitFor));
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object creativeId) {
        // The argument is not used; the id always comes from the spot adapter.
        return vastAd.getCreativeId();
    }
}
