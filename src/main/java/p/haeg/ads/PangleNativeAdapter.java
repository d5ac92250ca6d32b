/*
 * Adapts a Pangle PAGNativeAd to the native loader. Before load, it picks the creative type from
 * the ad's media type and builds the JSON extractor and the adUnit wrapper. Event data and the
 * placement key both come from the "tag_id" entry of the ad's media extra info. adUnit is set in
 * onBeforeLoad and read by createEventData, so that order is needed.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;

import java.util.Map;

import org.json.JSONObject;

public final class PangleNativeAdapter extends BaseAdLoader<PAGNativeAd> {
    public PangleNativeAdapter(AdAdapterConfig config) {
        super(config, null);
    }

    @Override
    public void onBeforeLoad(PAGNativeAd ad) {
        // Video media maps to NATIVE_VAST, and every other media type to NATIVE_AD.
        AdCreativeType2 creativeType2 = ad.getNativeAdData().getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo ? AdCreativeType2.NATIVE_VAST : AdCreativeType2.NATIVE_AD;
        jsonMapper = new PangleNativeJsonExtractor();
        adUnit = new PangleBannerAdWrapper(new AdMetadata(AdSdk.PANGLE, ad, AdFormat.NATIVE, getPlacementKey(ad)), creativeType2, AdFormat.NATIVE, new PangleNativeDataParser());
    }


    @Override
    public AdRequestData createEventData(PAGNativeAd ad, JSONObject json) {
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        Object tagIdObject = null;
        if (extraInfo != null) {
            tagIdObject = extraInfo.get("tag_id");
        }
        String loadTag = null;
        // Only a String tag_id is used. Example: "abc" gives load tag "abc", while an Integer 123
        // or a missing map gives null.
        if (tagIdObject instanceof String) {
            loadTag = (String) tagIdObject;
        }
        return new AdRequestData(loadTag, adUnit.getAdSdk());
    }

    private String getPlacementKey(@NonNull PAGNativeAd ad) {
        Map<String, Object> extraInfo = ad.getMediaExtraInfo();
        Object tagIdObject = null;
        if (extraInfo != null) {
            tagIdObject = extraInfo.get("tag_id");
        }
        String loadTag = null;
        if (tagIdObject instanceof String) {
            loadTag = (String) tagIdObject;
        }
        return loadTag;
    }

    @Override
    public Void getWrappedListener() {
        return null;
    }


}
