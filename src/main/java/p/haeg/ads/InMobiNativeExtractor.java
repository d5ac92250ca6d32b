/*
 * Turns InMobi native ads into JSON. toJson copies six text fields of an InMobiNative into a new
 * object. extractJson does not read the ad; it returns the creative data the ref holder already
 * collected.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.InMobiNative;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNativeExtractor implements AdJsonMapper {


    @Nullable
    @Override
    public JSONObject toJson(@NonNull Object ad) throws JSONException {
        JSONObject data = new JSONObject();
        // Any other object type yields an empty JSONObject, not null.
        if (ad instanceof InMobiNative) {
            InMobiNative nativeAd = (InMobiNative) ad;
            data.put("ctaText", nativeAd.getAdCtaText());
            data.put("description", nativeAd.getAdDescription());
            data.put("iconUrl", nativeAd.getAdIconUrl());
            data.put("landingPage", nativeAd.getAdLandingPageUrl());
            data.put("metaDataInfo", nativeAd.getAdMetaInfo());
            data.put("title", nativeAd.getAdTitle());
        }
        return data;
    }

    @Override
    @Nullable
    public JSONObject extractJson(@NonNull Object ad, AdRefHolder refHolder) {
        // Only creative data that is already a JSONObject is returned; any other type gives null.
        if (refHolder.getCreativeData() instanceof JSONObject) {
            return (JSONObject) refHolder.getCreativeData();
        }
        return null;
    }

}
