/*
 * Converts GSM cell identities to and from Gson trees. serialize always writes mcc and mnc, and
 * adds cid and lac only when cid is below Integer.MAX_VALUE. Inside that branch it adds arfcn and
 * bsic only when Capabilities.isArfcnAvailable() is true, and it writes operator names whenever
 * they are non-null. deserialize wraps the object in JsonGsmCellIdentity, which maps every missing
 * numeric key to Integer.MAX_VALUE and missing names to null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.Capabilities;
import com.zalrobex.weplansdk.CellType;
import com.zalrobex.weplansdk.GsmCellIdentity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class GsmCellIdentitySerializer implements ItemSerializer<GsmCellIdentity> {

    @Override
    public GsmCellIdentity deserialize(JsonElement jElement,
                                       Type jSource,
                                       JsonDeserializationContext jContext) throws JsonParseException {
        // A non-object element fails the cast with a ClassCastException.
        return new JsonGsmCellIdentity((JsonObject) jElement);
    }

    @Override
    public JsonElement serialize(GsmCellIdentity src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        JsonObject jsonBodyObject = new JsonObject();
        // mcc and mnc are written without a sentinel check, so an identity read from {} writes
        // both as 2147483647 when serialized again.
        jsonBodyObject.addProperty("mcc", src.getMcc());
        jsonBodyObject.addProperty("mnc", src.getMnc());

        // Integer.MAX_VALUE marks an unknown cid; when it is unknown, lac, arfcn and bsic are left
        // out too, even if they hold real values.
        if (src.getCid() < Integer.MAX_VALUE) {

            jsonBodyObject.addProperty("cid", src.getCid());
            jsonBodyObject.addProperty("lac", src.getLac());
            // arfcn and bsic are written only when the capability check passes, and the two keys
            // appear together or not at all.
            if (Capabilities.isArfcnAvailable()) {
                jsonBodyObject.addProperty("arfcn", src.getArfcn());
                jsonBodyObject.addProperty("bsic", src.getBsic());
            }
        }
        // Unlike the CDMA serializer, operator names are written outside the cid check, so they
        // are kept for identities without a known cell.
        String operatorNameShort = src.getOperatorNameShort();
        if(operatorNameShort != null) {
            jsonBodyObject.addProperty("operatorNameShort", operatorNameShort);
        }
        String operatorNameLong = src.getOperatorNameLong();
        if(operatorNameLong != null) {
            jsonBodyObject.addProperty("operatorNameLong", operatorNameLong);
        }
        return jsonBodyObject;
    }

    /**
     * Holds values parsed once in the constructor, with no setters. Cell id, type, codes, identity
     * text and validity come from GsmCellIdentity.DefaultImpls applied to this instance.
     */
    public static final class JsonGsmCellIdentity implements GsmCellIdentity {

        private int cid;
        private int lac;
        private int mcc;
        private int mnc;
        private int arfcn;
        private int bsic;
        private final String operatorNameShort;
        private final String operatorNameLong;

        public JsonGsmCellIdentity(JsonObject jsonObject) {
            // Present keys are read with getAsInt, so a non-numeric value makes construction fail;
            // absent ones become Integer.MAX_VALUE. Example: {"mcc":214,"mnc":7} gives cid
            // MAX_VALUE, so serializing it again writes only mcc and mnc.
            cid = (jsonObject.has("cid")) ? jsonObject.get("cid").getAsInt() : Integer.MAX_VALUE;
            lac = (jsonObject.has("lac")) ? jsonObject.get("lac").getAsInt() : Integer.MAX_VALUE;
            mcc = (jsonObject.has("mcc")) ? jsonObject.get("mcc").getAsInt() : Integer.MAX_VALUE;
            mnc = (jsonObject.has("mnc")) ? jsonObject.get("mnc").getAsInt() : Integer.MAX_VALUE;

            arfcn = (jsonObject.has("arfcn")) ? jsonObject.get("arfcn").getAsInt() : Integer.MAX_VALUE;
            bsic = (jsonObject.has("bsic")) ? jsonObject.get("bsic").getAsInt() : Integer.MAX_VALUE;
            // Absent names stay null, which serialize treats as a signal to leave the key out.
            operatorNameShort = (jsonObject.has("operatorNameShort")) ? jsonObject.get("operatorNameShort").getAsString() : null;
            operatorNameLong = (jsonObject.has("operatorNameLong")) ? jsonObject.get("operatorNameLong").getAsString() : null;
        }

        @Override
        public Class<?> getIdentityClass() {
            return GsmCellIdentity.DefaultImpls.getIdentityClass(this);
        }

        @Override
        public int getBsic() {
            return bsic;
        }

        @Override
        public long getCellId() {
            return GsmCellIdentity.DefaultImpls.getCellId(this);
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
            return GsmCellIdentity.DefaultImpls.getType(this);
        }

        @Override
        public int getLac() {
            return lac;
        }

        @Override
        public int getCid() {
            return cid;
        }

        @Override
        public int getArfcn() {
            return arfcn;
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
        public int getPrimaryCode() {
            return GsmCellIdentity.DefaultImpls.getPrimaryCode(this);
        }

        @Override
        public String getIdentityText() {
            return GsmCellIdentity.DefaultImpls.getIdentityText(this);
        }

        @Override
        public boolean isIdentityValid() {
            return GsmCellIdentity.DefaultImpls.isIdentityValid(this);
        }

        @Override
        public String toJsonString() {
            return GsmCellIdentity.DefaultImpls.toJsonString(this);
        }

        @Override
        public int getSecondaryCode() {
            return GsmCellIdentity.DefaultImpls.getSecondaryCode(this);
        }
    }
}
