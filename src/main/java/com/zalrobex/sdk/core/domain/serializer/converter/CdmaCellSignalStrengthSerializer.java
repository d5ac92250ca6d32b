/*
 * Converts CDMA signal strength readings to and from Gson trees. serialize first asks
 * CellSignalStrengthSerializer for the shared dbm and asuLevel keys, then adds each CDMA and EVDO
 * measurement that is not Integer.MAX_VALUE. deserialize wraps the object in
 * JsonCdmaSignalStrength, which reads the same key names back. It takes the shared key names from
 * SignalStrengthKeys, so both directions agree.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.sdk.core.domain.serializer.converter.CellSignalStrengthSerializer.SignalStrengthKeys;
import com.zalrobex.weplansdk.CdmaCellSignalStrength;
import com.zalrobex.weplansdk.CellType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class CdmaCellSignalStrengthSerializer implements ItemSerializer<CdmaCellSignalStrength> {

    @Override
    public CdmaCellSignalStrength deserialize(JsonElement jElement,
                                              Type jSource,
                                              JsonDeserializationContext jContext) throws JsonParseException {
        // A non-object element fails the cast with a ClassCastException.
        return new JsonCdmaSignalStrength((JsonObject) jElement);
    }

    @Override
    public JsonElement serialize(CdmaCellSignalStrength src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        // Starting from the base serializer's object keeps dbm and asuLevel under the keys in
        // SignalStrengthKeys; the CDMA properties are then added onto that same object.
        JsonObject jsonBodyObject = (JsonObject) new CellSignalStrengthSerializer().serialize(src, jSource, jContext);

        // Integer.MAX_VALUE means unavailable, so that measurement's key is left out instead of
        // being written as 2147483647. The CDMA dBm key is lower-case cdmadbm, and the constructor
        // reads exactly that spelling.
        if (src.getCdmaDbm() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("cdmadbm", src.getCdmaDbm());
        }
        if (src.getCdmaEcio() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("cdmaEcio", src.getCdmaEcio());
        }
        if (src.getCdmaLevel() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("cdmaLevel", src.getCdmaLevel());
        }
        if (src.getEvdoDbm() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("evdoDbm", src.getEvdoDbm());
        }
        if (src.getEvdoEcio() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("evdoEcio", src.getEvdoEcio());
        }
        if (src.getEvdoLevel() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("evdoLevel", src.getEvdoLevel());
        }
        if (src.getEvdoSnr() != Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("evdoSnr", src.getEvdoSnr());
        }

        return jsonBodyObject;
    }

    /**
     * Holds values parsed once in the constructor, with no setters. getType,
     * getSignalStrengthClass and toJsonString are computed by CdmaCellSignalStrength.DefaultImpls
     * from this instance.
     */
    public static final class JsonCdmaSignalStrength implements CdmaCellSignalStrength {

        private int cdmaDbm;
        private int cdmaEcio;
        private int cdmaLevel;
        private int evdoDbm;
        private int evdoEcio;
        private int evdoLevel;
        private int evdoSnr;
        private int dbm;
        private int asuLevel;

        public JsonCdmaSignalStrength(JsonObject jsonObject) {
            // Absent keys become Integer.MAX_VALUE, matching the omission rule in serialize, so an
            // absent measurement stays absent after a round trip.
            cdmaDbm = (jsonObject.has("cdmadbm")) ? jsonObject.get("cdmadbm").getAsInt() : Integer.MAX_VALUE;
            cdmaEcio = (jsonObject.has("cdmaEcio")) ? jsonObject.get("cdmaEcio").getAsInt() : Integer.MAX_VALUE;
            cdmaLevel = (jsonObject.has("cdmaLevel")) ? jsonObject.get("cdmaLevel").getAsInt() : Integer.MAX_VALUE;
            evdoDbm = (jsonObject.has("evdoDbm")) ? jsonObject.get("evdoDbm").getAsInt() : Integer.MAX_VALUE;
            evdoEcio = (jsonObject.has("evdoEcio")) ? jsonObject.get("evdoEcio").getAsInt() : Integer.MAX_VALUE;
            evdoLevel = (jsonObject.has("evdoLevel")) ? jsonObject.get("evdoLevel").getAsInt() : Integer.MAX_VALUE;
            evdoSnr = (jsonObject.has("evdoSnr")) ? jsonObject.get("evdoSnr").getAsInt() : Integer.MAX_VALUE;

            dbm = (jsonObject.has(SignalStrengthKeys.INSTANCE.getDbmKey())) ? jsonObject.get(SignalStrengthKeys.INSTANCE.getDbmKey()).getAsInt() : Integer.MAX_VALUE;
            // A missing asuLevel defaults to 99 rather than Integer.MAX_VALUE. Because 99 passes
            // the base serializer's MAX_VALUE check, reading {} and serializing the result writes
            // asuLevel 99, while dbm stays omitted.
            asuLevel = (jsonObject.has(SignalStrengthKeys.INSTANCE.getAsuLevelKey())) ? jsonObject.get(SignalStrengthKeys.INSTANCE.getAsuLevelKey()).getAsInt() : 99;
            // The level value is read but not kept
            if (jsonObject.has(SignalStrengthKeys.INSTANCE.getLevelKey())) {
                // getAsInt still runs here, so a non-numeric level value makes the constructor
                // fail even though nothing is stored.
                jsonObject.get(SignalStrengthKeys.INSTANCE.getLevelKey()).getAsInt();
            }
        }

        @Override
        public Class<?> getSignalStrengthClass() {
            return CdmaCellSignalStrength.DefaultImpls.getSignalStrengthClass(this);
        }

        @Override
        public int getDbm() {
            return dbm;
        }

        @Override
        public CellType getType() {
            return CdmaCellSignalStrength.DefaultImpls.getType(this);
        }

        @Override
        public int getCdmaDbm() {
            return cdmaDbm;
        }

        @Override
        public int getEvdoLevel() {
            return evdoLevel;
        }

        @Override
        public int getAsuLevel() {
            return asuLevel;
        }

        @Override
        public int getEvdoSnr() {
            return evdoSnr;
        }

        @Override
        public int getEvdoEcio() {
            return evdoEcio;
        }

        @Override
        public int getEvdoDbm() {
            return evdoDbm;
        }

        @Override
        public String toJsonString() {
            return CdmaCellSignalStrength.DefaultImpls.toJsonString(this);
        }

        @Override
        public int getCdmaLevel() {
            return cdmaLevel;
        }

        @Override
        public int getCdmaEcio() {
            return cdmaEcio;
        }

    }
}
