/*
 * Converts a cell identity to and from a Gson JsonObject with keys mcc, mnc, cid, lac, psc,
 * uarfcn, operatorNameShort and operatorNameLong. serialize always writes mcc and mnc. It writes
 * the cid, lac and psc group only when getCid() is below Integer.MAX_VALUE, adds uarfcn to that
 * group only when Capabilities.isAtLeastNougat() holds, and writes each operator name only when it
 * is non-null. deserialize hands the object to WcdmaCellIdentity, which turns each missing numeric
 * key into Integer.MAX_VALUE and each missing name into null, so whatever serialize leaves out
 * reads back as those same markers.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.CellType;
import com.zalrobex.weplansdk.CellIdentity;
import com.zalrobex.weplansdk.Capabilities;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class WcdmaCellIdentitySerializer implements ItemSerializer<CellIdentity> {

    @Override
    public CellIdentity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast needs the element to be a JsonObject; an array or primitive fails here with
        // ClassCastException rather than JsonParseException.
        return new WcdmaCellIdentity((JsonObject) json);
    }

    @Override
    public JsonElement serialize(CellIdentity src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // mcc and mnc have no guard, so an unknown value that was read back as Integer.MAX_VALUE
        // is written out as 2147483647.
        jsonObject.addProperty("mcc", src.getMcc());
        jsonObject.addProperty("mnc", src.getMnc());

        // Cell details are only written when a valid cell id is known
        if (src.getCid() < Integer.MAX_VALUE) {
            // Only cid gates this group: lac and psc are written as stored even when they hold
            // Integer.MAX_VALUE, so cid 1234 with no lac gives "lac":2147483647.
            jsonObject.addProperty("cid", src.getCid());
            jsonObject.addProperty("lac", src.getLac());
            jsonObject.addProperty("psc", src.getPsc());
            // When the platform check fails the key is left out, and a later read of this JSON
            // yields uarfcn Integer.MAX_VALUE.
            if (Capabilities.isAtLeastNougat()) {
                jsonObject.addProperty("uarfcn", src.getUarfcn());
            }
        }
        String operatorNameShort = src.getOperatorNameShort();
        // A null name is skipped rather than written as JSON null, and the constructor maps the
        // absent key back to null.
        if(operatorNameShort != null) {
            jsonObject.addProperty("operatorNameShort", operatorNameShort);
        }
        String operatorNameLong = src.getOperatorNameLong();
        if(operatorNameLong != null) {
            jsonObject.addProperty("operatorNameLong", operatorNameLong);
        }
        return jsonObject;
    }

    /**
     * A read-only identity built from a JsonObject. The numeric getters and name getters return
     * the stored fields, while cell id, type, rat, operator name, registration, signal level and
     * JSON text come from CellIdentity.DefaultImpls called with this instance.
     */
    public static final class WcdmaCellIdentity implements CellIdentity {

        private int cellId;
        private int lac;
        private int mcc;
        private int mnc;
        private int psc;
        private int uarfcn;
        private final String operatorNameShort;
        private final String operatorNameLong;

        public WcdmaCellIdentity(JsonObject jsonObject) {
            // Each absent key becomes Integer.MAX_VALUE: {"mcc":214} gives mcc 214 and cid, lac,
            // mnc, psc and uarfcn all 2147483647, and that cid makes serialize skip the cell
            // group.
            this.cellId = jsonObject.has("cid") ? jsonObject.get("cid").getAsInt() : Integer.MAX_VALUE;
            this.lac = jsonObject.has("lac") ? jsonObject.get("lac").getAsInt() : Integer.MAX_VALUE;
            this.mcc = jsonObject.has("mcc") ? jsonObject.get("mcc").getAsInt() : Integer.MAX_VALUE;
            this.mnc = jsonObject.has("mnc") ? jsonObject.get("mnc").getAsInt() : Integer.MAX_VALUE;
            this.psc = jsonObject.has("psc") ? jsonObject.get("psc").getAsInt() : Integer.MAX_VALUE;
            this.uarfcn = jsonObject.has("uarfcn") ? jsonObject.get("uarfcn").getAsInt() : Integer.MAX_VALUE;
            this.operatorNameShort = jsonObject.has("operatorNameShort") ? jsonObject.get("operatorNameShort").getAsString() : null;
            this.operatorNameLong = jsonObject.has("operatorNameLong") ? jsonObject.get("operatorNameLong").getAsString() : null;
        }

        @Override
        public Class<?> getClassType() {
            return CellIdentity.DefaultImpls.getClassType(this);
        }

        @Override
        public int getUarfcn() {
            return uarfcn;
        }

        @Override
        public long getCellId() {
            // Unlike getCid, which returns the stored int, this long value is computed by the
            // interface default from this instance.
            return CellIdentity.DefaultImpls.getCellId(this);
        }

        @Override
        public int getMcc() {
            return mcc;
        }

        @Override
        public int getMnc() {
            return mnc;
        }

        @Override
        public CellType getType() {
            return CellIdentity.DefaultImpls.getType(this);
        }

        @Override
        public int getPsc() {
            return psc;
        }

        @Override
        public int getLac() {
            return lac;
        }

        @Override
        public int getCid() {
            return cellId;
        }

        @Override
        public String getOperatorNameLong() {
            return operatorNameLong;
        }

        @Override
        public String getOperatorNameShort() {
            return operatorNameShort;
        }

        @Override
        public int getRat() {
            return CellIdentity.DefaultImpls.getRat(this);
        }

        @Override
        public String getOperatorName() {
            return CellIdentity.DefaultImpls.getOperatorName(this);
        }

        @Override
        public boolean isRegistered() {
            return CellIdentity.DefaultImpls.isRegistered(this);
        }

        @Override
        public String toJsonString() {
            return CellIdentity.DefaultImpls.toJsonString(this);
        }

        @Override
        public int getSignalLevel() {
            return CellIdentity.DefaultImpls.getSignalLevel(this);
        }
    }
}
