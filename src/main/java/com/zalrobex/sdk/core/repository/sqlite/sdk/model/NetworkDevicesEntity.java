/*
 * Maps a network-devices reading to a row of the network_devices table. It extends SyncableEntity
 * directly, so it carries the common sync columns but none of the cell or device snapshot columns
 * of EventSyncableEntity. setCustomData serialises the IP, location, connected devices, settings,
 * Wi-Fi data and data-SIM status to strings, and the getters parse them back. Only some getters
 * have a fallback: the IP becomes an empty string, and Wi-Fi and SIM status become their
 * Default.DEFAULT objects. Location and settings may come back null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.ConnectedDevice;
import com.zalrobex.weplansdk.NetworkDevices;
import com.zalrobex.weplansdk.NetworkDevicesData;
import com.zalrobex.weplansdk.NetworkDevicesSettings;
import com.zalrobex.weplansdk.SimConnectionStatus;
import com.zalrobex.weplansdk.WifiData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "network_devices")
public final class NetworkDevicesEntity extends SyncableEntity<NetworkDevices> implements NetworkDevicesData {

    public static final class Field {
        public static final Field INSTANCE = new Field();

        public static final String IP = "ip";
        public static final String LOCATION = "location";
        public static final String DEVICES = "devices";
        public static final String SETTINGS = "settings";
        public static final String WIFI_DATA = "wifi";
        public static final String DATA_SIM_CONNECTION_STATUS = "data_sim_connection_status";

        private Field() {}
    }

    @DatabaseField(columnName = Field.IP)
    private String ip;

    @DatabaseField(columnName = Field.LOCATION)
    private String location;

    @DatabaseField(columnName = Field.DEVICES)
    private String devices;

    @DatabaseField(columnName = Field.SETTINGS)
    private String settings;

    @DatabaseField(columnName = Field.WIFI_DATA)
    private String wifiData;

    /**
     * Kept in its own column, separate from the sim_connection_status column of SyncableEntity.
     */
    @DatabaseField(columnName = Field.DATA_SIM_CONNECTION_STATUS)
    private String dataSimConnectionStatus;

    @Override
    public List<ConnectedDevice> getConnectedDeviceList() {
        return ConnectedDevice.Companion.fromJsonList(devices);
    }

    @Override
    public String getIp() {
        String ip = this.ip;
        if (ip == null) ip = "";
        return ip;
    }

    @Override
    public CellLocation getLocation() {
        return CellLocation.Companion.fromJsonString(location);
    }

    @Override
    public NetworkDevicesSettings getSettings() {
        String settings = this.settings;
        return (settings == null) ? null : NetworkDevicesSettings.Serializer.fromJsonString(settings);
    }

    /**
     * Overrides the superclass getter, so this entity reports the data-SIM status from its own
     * column instead of the common one. A null column, or a parse that returns null, gives
     * SimConnectionStatus.Default.DEFAULT.
     */
    @Override
    public SimConnectionStatus getSimConnectionStatus() {
        String serivceState = dataSimConnectionStatus;
        SimConnectionStatus simConnectionStatus = (serivceState == null) ? null : SimConnectionStatus.Companion.fromJsonString(serivceState);
        return (simConnectionStatus == null) ? SimConnectionStatus.Default.DEFAULT : simConnectionStatus;
    }

    @Override
    public WifiData getWifiData() {
        WifiData wifiData = WifiData.Companion.fromJsonString(this.wifiData);
        return (wifiData == null) ? WifiData.Default.DEFAULT : wifiData;
    }

    @Override
    public boolean isGeoReferenced() {
        return NetworkDevicesData.DefaultImpls.isGeoReferenced(this);
    }

    @Override
    public void setCustomData(NetworkDevices data) {

        // If the source IP is null, it is stored as null and getIp later returns an empty string.
        this.ip = data.getIp();

        // getWifiData and getSimConnectionStatus must be non-null on the source, because
        // toJsonString is called on them directly. Location and settings may be null and are then
        // stored as null.
        this.wifiData = data.getWifiData().toJsonString();

        CellLocation location = data.getLocation();
        this.location = (location == null) ? null : location.toJsonString();

        // The whole device list goes into one JSON column, and getConnectedDeviceList parses it
        // back as a whole.
        this.devices = ConnectedDevice.Companion.toJsonList(data.getConnectedDeviceList());

        NetworkDevicesSettings settings = data.getSettings();
        this.settings = (settings == null) ? null : settings.toJsonString();

        this.dataSimConnectionStatus = data.getSimConnectionStatus().toJsonString();

    }
}
