/*
 * Converts a Pangle native ad into JSON holding the icon URL, description, title, button text and
 * media type name. Any other object, or an ad without data, yields null. extractJson returns the
 * load listener's data only when it is a JSONObject, and a null listener also gives null.
 */
package p.haeg.ads;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;

import org.json.JSONException;
import org.json.JSONObject;

public final class PangleNativeJsonExtractor implements AdJsonMapper {

    @Override
    public JSONObject toJson(Object ad) throws JSONException {
        PAGNativeAd pagNativeAd = ad instanceof PAGNativeAd ? (PAGNativeAd) ad : null;
        JSONObject json = null;
        if (pagNativeAd != null) {
            PAGNativeAdData pagNativeAdData = pagNativeAd.getNativeAdData();
            if (pagNativeAdData != null) {
                json = new JSONObject();
                json.put("icon", pagNativeAdData.getIcon().getImageUrl());
                json.put("description", pagNativeAdData.getDescription());
                json.put("title", pagNativeAdData.getTitle());
                json.put("buttonText", pagNativeAdData.getButtonText());
                // The media type is stored as its enum constant name, not its ordinal.
                json.put("mediaType", pagNativeAdData.getMediaType().name());
            }
        }
        return json;
    }

    @Override
    public JSONObject extractJson(Object adObject, AdRefHolder<?> adLoadListener) {
        // A null listener is handled here, so the result is simply null.
        Object data = (adLoadListener != null) ? adLoadListener.getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

}
