/*
 * Converts a native ad from the Google Mobile Ads library into a flat JSON object of its text
 * fields, icon URI and image URIs; the holder overload only passes through holder data that is
 * already JSON.
 */
package p.haeg.ads;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import org.json.JSONObject;

public final class NativeAdDataProvider implements AdJsonMapper {

    @Override
    public JSONObject toJson(Object object) {
        // The class check runs before instanceof, since loading a class missing at runtime would
        // throw.
        if (ClassUtils.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
            if (object instanceof NativeAd) return toNativeJson((NativeAd) object);
        }
        return null;
    }

    public final JSONObject toNativeJson(NativeAd nativeAd) {
        try {
            JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so absent fields are simply missing from
            // the result.
            json.put("icon", nativeAd.getIcon() != null ? nativeAd.getIcon().getUri() : null);
            json.put("advertiser", nativeAd.getAdvertiser());
            json.put("body", nativeAd.getBody());
            json.put("callToActionText", nativeAd.getCallToAction());
            json.put("headline", nativeAd.getHeadline());
            json.put("price", nativeAd.getPrice());
            json.put("starRating", nativeAd.getStarRating());
            json.put("store", nativeAd.getStore());
            List<NativeAd.Image> images = nativeAd.getImages();
            int size = images.size();
            for (int i = 0; i < size; i++) {
                // Images go under index keys, so two images become keys 0 and 1.
                json.put(String.valueOf(i), images.get(i).getUri());
            }
            return json;
        } catch (Exception ex) {
            MibeFenLogger.reportException(ex);
        }
        return null;
    }

    @Override
    public JSONObject toJson(Object object, AdRefHolder<?> holder) {
        Object adData = holder != null ? holder.getData() : null;
        return adData instanceof JSONObject ? (JSONObject) adData : null;
    }
}
