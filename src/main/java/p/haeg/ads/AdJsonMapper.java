/*
 * Turns a network's ad object into the JSON that the block rules are matched against: from the ad alone,
 * or with what the ad's creative extractor found.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdJsonMapper {

    @Nullable
    JSONObject toJson(Object ad) throws JSONException;

    /** The ad's JSON with the extractor's data; by default the ad's own JSON (also called extractJson). */
    @Nullable
    default JSONObject toJson(Object ad, @Nullable AdRefHolder<?> holder) {
        return extractJson(ad, holder);
    }

    @Nullable
    default JSONObject extractJson(Object ad, @Nullable AdRefHolder<?> holder) {
        try {
            return toJson(ad);
        } catch (JSONException e) {
            MibeFenLogger.reportException(e);
            return null;
        }
    }

    @Nullable
    default JSONObject extractFields(Object ad) throws JSONException {
        return toJson(ad);
    }

    @Nullable
    default JSONObject serialize(Object ad) throws JSONException {
        return toJson(ad);
    }

    @Nullable
    default JSONObject serialize(Object ad, @Nullable AdRefHolder<?> holder) {
        return toJson(ad, holder);
    }
}
