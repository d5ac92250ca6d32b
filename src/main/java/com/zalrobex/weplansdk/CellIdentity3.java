package com.zalrobex.weplansdk;

/** The identity of a cell of any technology; its technology's interface names the serializer that writes it. */
public interface CellIdentity3 {

    long getCellId();

    CellType getType();

    String toJsonString();

    /** The technology's identity interface, under which the SDK's Gson writes and reads it. */
    default Class<?> getClassType() {
        return getType().getClasses().getIdentityClass();
    }

    /** Reads an identity stored as JSON under its technology's interface; none when nothing is stored. */
    static CellIdentity3 from(CellType type, String json) {
        return json == null ? null : CellJson.INSTANCE.getGson().fromJson(json, type.getClasses().getIdentityClass());
    }
}
