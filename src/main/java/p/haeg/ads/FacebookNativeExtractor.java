/*
 * The JSON mapper of a Facebook native ad (the first half of its SdkHandlePair, like
 * InMobiNativeExtractor): the SDK's ad object exposes no creative fields of its own, so the JSON is
 * the one that the ad's creative extractor found in it.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class FacebookNativeExtractor implements AdJsonMapper {

    @Override
    @Nullable
    public JSONObject toJson(@NonNull Object ad) {
        return null;
    }

    @Override
    @Nullable
    public JSONObject extractJson(@NonNull Object ad, @Nullable AdRefHolder<?> refHolder) {
        if (refHolder != null && refHolder.getCreativeData() instanceof JSONObject) {
            return (JSONObject) refHolder.getCreativeData();
        }
        return null;
    }
}
