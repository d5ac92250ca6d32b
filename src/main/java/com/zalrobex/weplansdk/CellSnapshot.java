package com.zalrobex.weplansdk;

/** The device's cell, network, connection, SIM and Wi-Fi over a stretch of time, as the app KPIs take them in. */
public interface CellSnapshot {

    CellData getCellData();

    NetworkInfo2 getNetwork();

    ConnectionType getConnection();

    SimConnectionStatus getSimConnectionStatus();

    WifiInfo2 getWifiInfo();

    long getDurationInMillis();

    /** The cell the device was on. */
    interface CellData {
        long getCellId();

        CellType getType();

        CellIdentity3 getIdentity();
    }
}
