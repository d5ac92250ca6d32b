/*
 * Prepares Google native ads for checking. Before loading, temporary metadata gets mediation
 * credentials and the bidding winner, and AdNetworkRouter is asked for an SDK-specific JSON mapper
 * and ad unit. When the router returns null, a GoogleNativeExtractor and a GAM NativeAdWrapper
 * built with fallbackFactory are used instead.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class NativeAdVerifier extends BaseAdLoader<NativeAd> {
    public final AdSdk sdk;
    public final NativeObjectKeys fallbackFactory;

    public NativeAdVerifier(@NonNull AdAdapterConfig adapterConfig, @NonNull NativeObjectKeys fallbackFactory) {
        super(adapterConfig, new NativeClickUrlRewriter());
        this.sdk = adapterConfig.getSdk();
        this.fallbackFactory = fallbackFactory;
        this.placementId = adapterConfig.getPlacementId();
    }

    @Override
    public AdRequestData createEventData(@NonNull NativeAd ad, @Nullable JSONObject json) {
        // Reads adUnit, which onBeforeLoad sets, and sends null data with that unit's SDK.
        return new AdRequestData(null, adUnit.getSdk());
    }

    @Override
    public void onBeforeLoad(@NonNull NativeAd ad) {
        // The mediation adapter class name comes from the response info; with no response info,
        // GAM's name is used.
        String mediationName = ad != null && ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : AdSdk.GAM.getName();
        AdMetadata tempMetadata = new AdMetadata(sdk, ad, AdFormat.NATIVE, placementId);
        AdMobResponseUtils.applyMediationCredentials(ad.getResponseInfo(), tempMetadata);
        AdMobResponseUtils.applyBiddingWinner(ad, tempMetadata, mediationName);
        SdkHandlePair result = AdNetworkRouter.createNative(sdk, placementId, tempMetadata.hasMarkup(), mediationName, tempMetadata, ad, settings);

        if (result != null) {
            jsonMapper = result.getSdkHandle();
            adUnit = result.getFormatHandle();
        } else {
            jsonMapper = new GoogleNativeExtractor();
            // The fallback metadata is GAM-owned and is built without the placement id.
            adUnit = new NativeAdWrapper(AdSdk.GAM, new AdMetadata(AdSdk.GAM, ad, AdFormat.NATIVE), fallbackFactory);
        }
    }

    @Nullable
    public Object getExtras() {
        return null;
    }

}
