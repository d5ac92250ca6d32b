package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.google.gson.reflect.TypeToken;
import com.zalrobex.weplansdk.BatteryInfo;
import com.zalrobex.weplansdk.CellJson;
import com.zalrobex.weplansdk.IndoorSnapshot;
import com.zalrobex.weplansdk.NeighbouringCell;
import com.zalrobex.weplansdk.NetworkInfo2;
import com.zalrobex.weplansdk.RingerMode;
import com.zalrobex.weplansdk.ScanWifi;
import com.zalrobex.weplansdk.ScanWifiJson;
import com.zalrobex.weplansdk.ScreenUsageInfo;
import com.zalrobex.weplansdk.SecondaryIdentity;
import com.zalrobex.weplansdk.SecondarySignal;
import com.zalrobex.weplansdk.SensorEvent;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/** A stored indoor event with the device's state columns. */
@DatabaseTable(tableName = "indoor")
public final class IndoorEntity extends EventSyncableEntity<IndoorSnapshot> implements IndoorSnapshot {

    private static final Type SENSOR_EVENTS = new TypeToken<List<SensorEvent>>() {}.getType();

    @DatabaseField(columnName = "network")
    private int network;

    @DatabaseField(columnName = "coverage")
    private int coverage;

    @DatabaseField(columnName = "screen_usage")
    private String screenUsage;

    @DatabaseField(columnName = "battery")
    private String battery;

    @DatabaseField(columnName = "ringer_mode")
    private int ringerMode;

    @DatabaseField(columnName = "scan_wifi")
    private String scanWifi;

    @DatabaseField(columnName = "sensor_status")
    private String sensorStatus;

    @DatabaseField(columnName = "neighbouring_cells")
    private String neighbouringCells;

    @Override
    public NetworkInfo2 getNetwork() {
        return NetworkInfo2.from(network, coverage);
    }

    @Override
    public ScreenUsageInfo getScreenUsageInfo() {
        return CellJson.INSTANCE.getGson().fromJson(screenUsage, ScreenUsageInfo.class);
    }

    @Override
    public BatteryInfo getBatteryInfo() {
        return CellJson.INSTANCE.getGson().fromJson(battery, BatteryInfo.class);
    }

    @Override
    public RingerMode getRingerMode() {
        return RingerMode.Companion.from(ringerMode);
    }

    @Override
    public List<ScanWifi> getScanWifiList() {
        return ScanWifiJson.fromJson(scanWifi);
    }

    @Override
    public List<SensorEvent> getCurrentSensorStatus() {
        List<SensorEvent> events = (sensorStatus == null) ? null : CellJson.INSTANCE.getGson().fromJson(sensorStatus, SENSOR_EVENTS);
        return (events == null) ? Collections.emptyList() : events;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<NeighbouringCell<SecondaryIdentity, SecondarySignal>> getNeighbouringCells() {
        if (neighbouringCells == null) return Collections.emptyList();
        return (List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>) CellJson.INSTANCE.getGson()
                .fromJson(neighbouringCells, NeighbouringCell.Companion.getListToken().getType());
    }

    @Override
    public void setCustomData(IndoorSnapshot data) {
        this.network = data.getNetwork().getValue();
        this.coverage = data.getNetwork().getCoverage().getValue();
        this.screenUsage = CellJson.INSTANCE.toJson(data.getScreenUsageInfo(), ScreenUsageInfo.class);
        this.battery = CellJson.INSTANCE.toJson(data.getBatteryInfo(), BatteryInfo.class);
        this.ringerMode = data.getRingerMode().value();
        this.scanWifi = ScanWifiJson.toJson(data.getScanWifiList());
        this.sensorStatus = CellJson.INSTANCE.getGson().toJson(data.getCurrentSensorStatus(), SENSOR_EVENTS);
        this.neighbouringCells = CellJson.INSTANCE.getGson().toJson(data.getNeighbouringCells(), NeighbouringCell.Companion.getListToken().getType());
    }
}
