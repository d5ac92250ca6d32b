/*
 * Mapper that converts no ad object itself and only passes through holder data that is already a
 * JSONObject.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class NullAdDataProvider implements AdJsonMapper {

    @Nullable
    @Override
    public JSONObject toJson(@NonNull Object object, AdRefHolder holder) {
        // holder must be non-null, or the getData call throws.
        if (holder.getData() instanceof JSONObject) {
            return (JSONObject) holder.getData();
        }
        return null;
    }

    @Nullable
    @Override
    public JSONObject toJson(@NonNull Object object) throws JSONException {
        return null;
    }
}
