/*
 * Turns a Prebid native ad into a flat JSONObject of its text fields and icon and image URLs, or
 * returns creative data already captured by a load listener.
 */
package p.haeg.ads;

import java.util.ArrayList;

import org.json.JSONObject;
import org.prebid.mobile.NativeImage;
import org.prebid.mobile.PrebidNativeAd;

public final class PrebidNativeJsonSerializer implements AdJsonMapper {

	@Override
	public JSONObject toJson(Object ad) {
		// Any other object type yields null.
		if (ad instanceof PrebidNativeAd) {
			return toJson((PrebidNativeAd) ad);
		}
		return null;
	}

	@Override
	public JSONObject toJson(Object ad, AdRefHolder<?> listener) {
		// Only JSONObject creative data is returned; a null listener or any other data type gives
		// null.
		Object jsonData = listener != null ? listener.getCreativeData() : null;
		return jsonData instanceof JSONObject ? (JSONObject) jsonData : null;
	}

	public final JSONObject toJson(PrebidNativeAd prebidNativeAd) {
		try {
			JSONObject nativeAdData = new JSONObject();
			nativeAdData.put("icon", prebidNativeAd.getIconUrl());
			nativeAdData.put("title", prebidNativeAd.getTitle());
			nativeAdData.put("body", prebidNativeAd.getSponsoredBy());
			nativeAdData.put("callToActionText", prebidNativeAd.getCallToAction());
			nativeAdData.put("description", prebidNativeAd.getDescription());
			nativeAdData.put("imageUrl", prebidNativeAd.getImageUrl());
			ArrayList<NativeImage> images = prebidNativeAd.getImages();
			// Each image URL is stored under its index as the key, so two images become keys "0"
			// and "1".
			int imageCount = images.size();
			for (int i = 0; i < imageCount; i++) {
				NativeImage image = images.get(i);
				String val = image.getUrl();
				String key = String.valueOf(i);
				nativeAdData.put(key, val);
			}
			return nativeAdData;
		} catch (Exception e) {
			MibeFenLogger.reportException(e);
		}
		return null;
	}

}
