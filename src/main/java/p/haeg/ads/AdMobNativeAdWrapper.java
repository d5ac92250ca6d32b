/*
 * Prepares a custom-format native ad for tracking. Before loading, onBeforeLoad builds the
 * metadata and lets AdMobResponseUtils apply the bidding winner. It then asks PrebidAdFactory for
 * a data mapper and a format handle. When the factory returns none, it falls back to a null data
 * provider and a GAM custom template wrapper that reports through the given NativeObjectKeys.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import org.json.JSONObject;

public class AdMobNativeAdWrapper extends BaseAdLoader<NativeCustomFormatAd> {
    public final AdSdk adSdk;
    public final NativeObjectKeys reporter;

    public AdMobNativeAdWrapper(
            @NonNull AdAdapterConfig config,
            @NonNull NativeObjectKeys reporter) {
        super(config, new NativeClickUrlRewriter());
        this.adSdk = config.getSdk();
        this.reporter = reporter;
        this.placementId = config.getPlacementId();
    }

    @Override
    public AdRequestData createEventData(@NonNull NativeCustomFormatAd ad, @Nullable JSONObject json) {
        // Sends no request id. The SDK is read from adUnit, which onBeforeLoad assigns.
        return new AdRequestData(null, adUnit.getAdSdk());
    }

    @Nullable
    public Object getNullAdData() {
        return null;
    }

    @Override
    public void onBeforeLoad(@NonNull NativeCustomFormatAd ad) {
        AdMetadata adInfo = new AdMetadata(adSdk, ad, AdFormat.NATIVE, placementId);
        // Runs before the factory call, which receives this same adInfo.
        AdMobResponseUtils.applyBiddingWinner(ad, adInfo, "AdMobAdapter");
        SdkHandlePair pair = PrebidAdFactory.INSTANCE.createNativeAd(
                adInfo,
                ad,
                settings,
                "AdMobAdapter",
                AdCreativeType2.NATIVE_AD
        );
        // A null pair means no factory handler; the fallback branch still leaves both jsonMapper
        // and adUnit non-null.
        if (pair != null) {
            jsonMapper = pair.getSdkHandle();
            adUnit = pair.getFormatHandle();
        } else {
            jsonMapper = new NullAdDataProvider();
            adUnit = new GamCustomTemplateWrapper(adSdk, adInfo, reporter);
        }
    }

}
