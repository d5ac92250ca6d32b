package com.zalrobex.weplansdk;

/** The signal of a cell of any technology; Integer.MAX_VALUE marks a value the platform did not give. */
public interface CellSignalStrength {

    int getDbm();

    int getAsuLevel();

    CellType getType();

    String toJsonString();

    /** The technology's signal interface, under which the SDK's Gson writes and reads it. */
    default Class<?> getClassType() {
        return getType().getClasses().getSignalClass();
    }

    default Class<?> signalClass() {
        return getClassType();
    }
}
