/*
 * Adapts a Facebook NativeAd to the loader base. Before loading, it installs a native JSON
 * extractor and wraps the ad and its metadata as the ad unit. Event data is then built from the
 * ad's placement id and that unit's SDK.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeAd;

import org.json.JSONObject;

public class FacebookNativeAdapter extends BaseAdLoader<NativeAd> {

    public FacebookNativeAdapter(@NonNull AdAdapterConfig config) {
        super(config, null);
    }

    @Override
    public AdRequestData createEventData(@NonNull NativeAd ad, @Nullable JSONObject metaData) {
        return new AdRequestData(ad.getPlacementId(), adUnit.getAdSdk());
    }

    @Override
    public void onBeforeLoad(@NonNull NativeAd ad) {
        jsonMapper = new FacebookNativeExtractor();
        adUnit = new FacebookNativeBannerAd2(new AdMetadata(AdSdk.FACEBOOK, ad, AdFormat.NATIVE, ad.getPlacementId()));
    }

    @Nullable
    @Override
    public Object getWrappedAdObject() {
        // This format exposes no wrapped object, so callers always get null.
        return null;

    }


}
