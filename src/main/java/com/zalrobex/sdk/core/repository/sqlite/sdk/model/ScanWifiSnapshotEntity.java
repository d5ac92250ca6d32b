package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.MobilityStatus;
import com.zalrobex.weplansdk.ScanWifi;
import com.zalrobex.weplansdk.ScanWifiJson;
import com.zalrobex.weplansdk.WifiData;
import com.zalrobex.weplansdk.WifiScan;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A stored Wi-Fi scan. */
@DatabaseTable(tableName = "scan_wifi_snapshot")
public final class ScanWifiSnapshotEntity extends SyncableEntity<WifiScan> implements WifiScan {

    @DatabaseField(columnName = "scan_wifi_list")
    private String scanWifiList;

    @DatabaseField(columnName = "total_wifi")
    private int totalWifi;

    @DatabaseField(columnName = "wifi")
    private String wifiData;

    @DatabaseField(columnName = "location")
    private String location;

    @DatabaseField(columnName = "mobility")
    private String mobility;

    @Override
    public List<ScanWifi> getScanWifiList() {
        return ScanWifiJson.fromJson(scanWifiList);
    }

    @Override
    public int getTotalWifiCount() {
        return totalWifi;
    }

    @Override
    public WifiData getWifiData() {
        return WifiData.Companion.fromJsonString(wifiData);
    }

    @Override
    public CellLocation getLocation() {
        return CellLocation.Companion.fromJsonString(location);
    }

    @Override
    public MobilityStatus getMobilityStatus() {
        return MobilityStatus.Companion.fromValue(mobility == null ? "" : mobility);
    }

    @Override
    public boolean isGeoReferenced() {
        return location != null;
    }

    @Override
    public void setCustomData(WifiScan data) {
        this.scanWifiList = ScanWifiJson.toJson(data.getScanWifiList());
        this.totalWifi = data.getTotalWifiCount();
        WifiData wifi = data.getWifiData();
        this.wifiData = (wifi == null) ? null : wifi.toJsonString();
        CellLocation location = data.getLocation();
        this.location = (location == null) ? null : location.toJsonString();
        this.mobility = String.valueOf(data.getMobilityStatus().getValue());
    }
}
