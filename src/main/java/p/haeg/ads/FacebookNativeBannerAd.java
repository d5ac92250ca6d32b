/*
 * Adapts a Facebook native banner to the shared loader: before loading it installs a JSON
 * extractor and an ad unit built from the ad with the FACEBOOK SDK, NATIVE format and the ad's
 * placement id. Event data carries only that placement id and the unit's SDK, and no wrapped ad
 * object is exposed.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;

import org.json.JSONObject;

/**
 * Handles Facebook Native Banner ads.
 */
public class FacebookNativeBannerAd extends BaseAdLoader<NativeBannerAd> {

    public FacebookNativeBannerAd(@NonNull AdAdapterConfig baseParams) {
        super(baseParams, null);
    }

    @Override
    public @Nullable Object getWrappedAdObject() {
        return null;
    }

    @Override
    public void release() {
        super.release();
        // adUnit is created in onBeforeLoad, so release relies on that call having happened.
        adUnit.release();
    }

    @Override
    public void onBeforeLoad(@NonNull NativeBannerAd ad) {
        jsonMapper = new FacebookNativeExtractor();
        adUnit = new FacebookNativeBannerAd2(
                new AdMetadata(AdSdk.FACEBOOK, ad, AdFormat.NATIVE, ad.getPlacementId())
        );
    }

    @Override
    public AdRequestData createEventData(@NonNull NativeBannerAd nativeBannerAd, @Nullable JSONObject jsonData) {
        return new AdRequestData(nativeBannerAd.getPlacementId(), adUnit.getSdk());
    }

}
