/*
 * Writes the signal-strength values common to every cell type, dbm and asuLevel, into a new
 * JsonObject, skipping either one when it equals Integer.MAX_VALUE. SignalStrengthKeys holds the
 * key names, so readers such as JsonCdmaSignalStrength look up the same keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.weplansdk.CellSignalStrength;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class CellSignalStrengthSerializer implements JsonSerializer<CellSignalStrength> {

    @Override
    public JsonElement serialize(CellSignalStrength src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        JsonObject jsonBodyObject = new JsonObject();
        // Example: a reading with dbm -95 and asuLevel MAX_VALUE yields {"dbm":-95}.
        if (src.getDbm() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty(SignalStrengthKeys.INSTANCE.getDbmKey(), src.getDbm());
        }

        if (src.getAsuLevel() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty(SignalStrengthKeys.INSTANCE.getAsuLevelKey(), src.getAsuLevel());
        }
        return jsonBodyObject;
    }

    /**
     * A single shared holder of key names, reached through INSTANCE; the private constructor keeps
     * it the only instance. The level key is not written by serialize.
     */
    public static final class SignalStrengthKeys {
        public static final SignalStrengthKeys INSTANCE = new SignalStrengthKeys();

        private SignalStrengthKeys() {}

        private static final String dbmKey      = "dbm";
        private static final String asuLevelKey = "asuLevel";
        private static final String levelKey    = "level";

        public final String getDbmKey() {
            return dbmKey;
        }

        public final String getAsuLevelKey() {
            return asuLevelKey;
        }

        public final String getLevelKey() {
            return levelKey;
        }
    }
}
