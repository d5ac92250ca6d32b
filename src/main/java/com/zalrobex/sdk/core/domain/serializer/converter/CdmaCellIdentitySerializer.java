/*
 * Converts CDMA cell identities to and from Gson trees. serialize writes the base station id,
 * position, network and system ids and any operator names only when the base station id is below
 * Integer.MAX_VALUE, so an identity without one becomes an empty object. deserialize wraps the
 * incoming object in JsonCdmaCellIdentity. That class maps every missing numeric key back to
 * Integer.MAX_VALUE and every missing name to null, so the same sentinel is used in both
 * directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter;

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer;
import com.zalrobex.weplansdk.CdmaCellIdentity;
import com.zalrobex.weplansdk.CellType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public final class CdmaCellIdentitySerializer implements ItemSerializer<CdmaCellIdentity> {

    @Override
    public CdmaCellIdentity deserialize(JsonElement jElement,
                                        Type jSource,
                                        JsonDeserializationContext jContext) throws JsonParseException {
        // The element must be a JSON object; any other element kind fails the cast with a
        // ClassCastException before any field is read.
        return new JsonCdmaCellIdentity((JsonObject) jElement);
    }

    @Override
    public JsonElement serialize(CdmaCellIdentity src,
                                 Type jSource,
                                 JsonSerializationContext jContext) {
        JsonObject jsonBodyObject = new JsonObject();

        // Integer.MAX_VALUE marks an unknown base station id. Example: an object holding only
        // operatorNameShort is read back with basestationId MAX_VALUE, so this block is skipped
        // and {} is written, dropping the operator name as well.
        if (src.getBasestationId() < Integer.MAX_VALUE) {
            jsonBodyObject.addProperty("basestationId", src.getBasestationId());
            jsonBodyObject.addProperty("latitude", src.getLatitude());
            jsonBodyObject.addProperty("longitude", src.getLongitude());
            jsonBodyObject.addProperty("networkId", src.getNetworkId());
            jsonBodyObject.addProperty("systemId", src.getSystemId());

            String operatorNameShort = src.getOperatorNameShort();
            if(operatorNameShort != null) {
                jsonBodyObject.addProperty("operatorNameShort", operatorNameShort);
            }
            String operatorNameLong = src.getOperatorNameLong();
            if(operatorNameLong != null) {
                jsonBodyObject.addProperty("operatorNameLong", operatorNameLong);
            }
        }

        return jsonBodyObject;
    }

    /**
     * Holds values parsed once in the constructor and exposes them only through getters. Derived
     * values such as cell id, type and identity text are computed by CdmaCellIdentity.DefaultImpls
     * from this instance.
     */
    public static final class JsonCdmaCellIdentity implements CdmaCellIdentity {

        private int basestationId;
        private int latitude;
        private int longitude;
        private int networkId;
        private int systemId;
        private final String operatorNameShort;
        private final String operatorNameLong;

        public JsonCdmaCellIdentity(JsonObject jsonObject) {
            // Each present key is read with getAsInt, so a non-numeric value makes construction
            // fail; absent keys become Integer.MAX_VALUE, the same sentinel serialize checks.
            basestationId = (jsonObject.has("basestationId")) ? jsonObject.get("basestationId").getAsInt() : Integer.MAX_VALUE;
            latitude = (jsonObject.has("latitude")) ? jsonObject.get("latitude").getAsInt() : Integer.MAX_VALUE;
            longitude = (jsonObject.has("longitude")) ? jsonObject.get("longitude").getAsInt() : Integer.MAX_VALUE;
            networkId = (jsonObject.has("networkId")) ? jsonObject.get("networkId").getAsInt() : Integer.MAX_VALUE;
            systemId = (jsonObject.has("systemId")) ? jsonObject.get("systemId").getAsInt() : Integer.MAX_VALUE;
            // Operator names stay null when absent, and serialize skips null names, so they are
            // not written back as empty strings.
            operatorNameShort = (jsonObject.has("operatorNameShort")) ? jsonObject.get("operatorNameShort").getAsString() : null;
            operatorNameLong = (jsonObject.has("operatorNameLong")) ? jsonObject.get("operatorNameLong").getAsString() : null;
        }

        @Override
        public Class<?> getIdentityClass() {
            // Methods without a stored field delegate to the interface's DefaultImpls, passing
            // this so the shared logic works on this instance.
            return CdmaCellIdentity.DefaultImpls.getIdentityClass(this);
        }

        @Override
        public int getLatitude() {
            return latitude;
        }

        @Override
        public long getCellId() {
            return CdmaCellIdentity.DefaultImpls.getCellId(this);
        }

        @Override
        public CellType getType() {
            return CdmaCellIdentity.DefaultImpls.getType(this);
        }

        @Override
        public int getLongitude() {
            return longitude;
        }

        @Override
        public String getOperatorNameLong() {
            return operatorNameLong;
        }

        @Override
        public int getSystemId() {
            return systemId;
        }

        @Override
        public String getOperatorNameShort() {
            return operatorNameShort;
        }

        @Override
        public int getPrimaryCode() {
            return CdmaCellIdentity.DefaultImpls.getPrimaryCode(this);
        }

        @Override
        public String getIdentityText() {
            return CdmaCellIdentity.DefaultImpls.getIdentityText(this);
        }

        @Override
        public boolean isIdentityValid() {
            return CdmaCellIdentity.DefaultImpls.isIdentityValid(this);
        }

        @Override
        public String toJsonString() {
            return CdmaCellIdentity.DefaultImpls.toJsonString(this);
        }

        @Override
        public int getNetworkId() {
            return networkId;
        }

        @Override
        public int getSecondaryCode() {
            return CdmaCellIdentity.DefaultImpls.getSecondaryCode(this);
        }

        @Override
        public int getBasestationId() {
            return basestationId;
        }
    }
}
