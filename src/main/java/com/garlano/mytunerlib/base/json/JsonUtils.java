/*
 * Reads optional members of a Gson JsonObject by a key that is first decoded through StringCodec,
 * returning null when the decoded key is absent.
 */
package com.garlano.mytunerlib.base.json;

import com.garlano.mytunerlib.codec.StringCodec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.LazyKt;

public abstract class JsonUtils {
    public static final int DEFAULT_VALUE = 0;

    static {
        LazyKt.lazy(GsonWithNulls.INSTANCE);
    }

    public static final JsonElement optElement(JsonObject jsonObject, String str) {
        String key = StringCodec.decode(str);
        // A member that is present with a JSON null value yields JsonNull, not Java null.
        if (jsonObject.has(key)) {
            return jsonObject.get(key);
        }
        return null;
    }
}
