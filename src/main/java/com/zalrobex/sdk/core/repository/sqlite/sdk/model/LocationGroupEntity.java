package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.LocationGroup;
import com.zalrobex.weplansdk.MobilityStatus;
import com.zalrobex.weplansdk.ScanWifi;
import com.zalrobex.weplansdk.ScanWifiJson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A stored place the device stayed at. */
@DatabaseTable(tableName = "location_group")
public final class LocationGroupEntity extends SyncableEntity<LocationGroup> implements LocationGroup {

    @DatabaseField(columnName = "timestamp_sample")
    private long timestampSample;

    @DatabaseField(columnName = "timestamp_end")
    private long timestampEnd;

    @DatabaseField(columnName = "location")
    private String location;

    @DatabaseField(columnName = "event_count")
    private int eventCount;

    @DatabaseField(columnName = "limit_meters")
    private int limitInMeters;

    @DatabaseField(columnName = "wifi_scan_list")
    private String scanWifiList;

    @DatabaseField(columnName = "mobility")
    private String mobility;

    @Override
    public WeplanDate getDateSample() {
        return new WeplanDate(timestampSample, getDate().getTimezone());
    }

    @Override
    public WeplanDate getDateEnd() {
        return new WeplanDate(timestampEnd, getDate().getTimezone());
    }

    @Override
    public long getDurationInMillis() {
        return timestampEnd - getDate().getMillis();
    }

    @Override
    public CellLocation getLocation() {
        return CellLocation.Companion.fromJsonString(location);
    }

    @Override
    public int getEventCount() {
        return eventCount;
    }

    @Override
    public int getLimitInMeters() {
        return limitInMeters;
    }

    @Override
    public List<ScanWifi> getScanWifiList() {
        return ScanWifiJson.fromJson(scanWifiList);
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
    public void setCustomData(LocationGroup data) {
        this.timestampSample = data.getDateSample().getMillis();
        this.timestampEnd = data.getDateEnd().getMillis();
        CellLocation location = data.getLocation();
        this.location = (location == null) ? null : location.toJsonString();
        this.eventCount = data.getEventCount();
        this.limitInMeters = data.getLimitInMeters();
        this.scanWifiList = ScanWifiJson.toJson(data.getScanWifiList());
        this.mobility = String.valueOf(data.getMobilityStatus().getValue());
    }
}
