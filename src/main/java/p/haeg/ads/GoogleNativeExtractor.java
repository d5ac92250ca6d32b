/*
 * Turns a Google Mobile Ads native ad or custom-format ad into a flat JSONObject of its texts and
 * image URIs, and returns null for any other object. extractJson ignores the ad and returns the
 * load listener's data only when it is already a JSONObject.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleNativeExtractor implements AdJsonMapper {

    @Nullable
    @Override
    public JSONObject toJson(@NonNull Object ad) throws JSONException {
        if (ad instanceof NativeAd) {
            return nativeAdToJson((NativeAd) ad);
        } else if (ad instanceof NativeCustomFormatAd) {
            return customFormatAdToJson((NativeCustomFormatAd) ad);
        }
        // An unknown ad type yields null and not an empty object.
        return null;
    }

    public final JSONObject nativeAdToJson(@NonNull NativeAd ad) throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so missing fields are simply absent
        // from the result.
        json.put("icon", ad.getIcon() != null ? ad.getIcon().getUri(): null);
        json.put("advertiser", ad.getAdvertiser());
        json.put("body", ad.getBody());
        json.put("callToActionText", ad.getCallToAction());
        json.put("headline", ad.getHeadline());
        json.put("price", ad.getPrice());
        json.put("starRating", ad.getStarRating());
        json.put("store", ad.getStore());

        List<NativeAd.Image> images = ad.getImages();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Images are keyed by their index, so two images add keys "0" and "1" next to the
                // named fields.
                json.put(String.valueOf(i), images.get(i).getUri());
            }
        }
        return json;
    }

    public final JSONObject customFormatAdToJson(NativeCustomFormatAd ad) throws JSONException {
        JSONObject json = new JSONObject();
        List<String> assetNames = ad.getAvailableAssetNames();
        for (int i = 0; i < assetNames.size(); i++) {
            // Keys are the asset name plus a suffix: for an asset "logo" that has text and an
            // image, the keys are logo_text and logo_image.
            json.put(assetNames.get(i) + "_" + "text", ad.getText(assetNames.get(i)));
            NativeAd.Image image = ad.getImage(assetNames.get(i));
            if (image != null) {
                json.put(assetNames.get(i) + "_" + "image", image.getUri());
            }
        }
        return json;
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object adObject, AdRefHolder<?> adLoadListener) {
        // A null listener throws NullPointerException here, since it is dereferenced without a
        // check.
        return adLoadListener.getData() instanceof JSONObject ? (JSONObject) adLoadListener.getData() : null;
    }
}
