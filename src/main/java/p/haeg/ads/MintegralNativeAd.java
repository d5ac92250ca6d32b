/*
 * Prepares a Mintegral native campaign for tracking. onBeforeLoad asks AdNetworkRouter for a data
 * mapper and a format handle keyed by the campaign unit id. When the router returns none, it falls
 * back to a null data provider and a MintegralNativeAdWrapper.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

public class MintegralNativeAd extends BaseAdLoader<CampaignEx> {

    public MintegralNativeAd(@NonNull AdAdapterConfig config) {
        super(config, null);
        // Default mapper, so jsonMapper is non-null even before onBeforeLoad runs.
        jsonMapper = new NullAdDataProvider();
    }

    @Override
    public AdRequestData createEventData(@NonNull CampaignEx ad, @Nullable JSONObject content) {
        // Reads adUnit, which onBeforeLoad assigns.
        return new AdRequestData(ad.getCampaignUnitId(), adUnit.getAdSdk());
    }

    @Nullable
    public Object getNullAdData() {
        return null;
    }

    @Override
    public void onBeforeLoad(@NonNull CampaignEx ad) {
        SdkHandlePair pair = AdNetworkRouter.createNative(
                AdSdk.MINTEGRAL,
                ad.getCampaignUnitId(),
                false,
                "mintegral",
                new AdMetadata(AdSdk.MINTEGRAL, ad, AdFormat.NATIVE, ad.getCampaignUnitId()),
                ad,
                settings
        );
        if (pair != null) {
            jsonMapper = pair.getSdkHandle();
            adUnit = pair.getFormatHandle();
        } else {
            jsonMapper = new NullAdDataProvider();
            // The fallback builds its own AdMetadata, separate from the instance given to the
            // router.
            adUnit = new MintegralNativeAdWrapper(ad, new AdMetadata(AdSdk.MINTEGRAL, ad, AdFormat.NATIVE, ad.getCampaignUnitId()));
        }
    }

}
