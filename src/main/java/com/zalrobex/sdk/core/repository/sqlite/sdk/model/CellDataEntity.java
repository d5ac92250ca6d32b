package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.CallStatus;
import com.zalrobex.weplansdk.CallTypeEnum;
import com.zalrobex.weplansdk.Cell;
import com.zalrobex.weplansdk.CellDataCell;
import com.zalrobex.weplansdk.CellDataSyncable;
import com.zalrobex.weplansdk.CellIdentity3;
import com.zalrobex.weplansdk.CellJson;
import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.CellSignalStrength;
import com.zalrobex.weplansdk.CellType;
import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.DataRoamingEnum;
import com.zalrobex.weplansdk.DuplexMode;
import com.zalrobex.weplansdk.NetworkInfo2;
import com.zalrobex.weplansdk.NrState;
import com.zalrobex.weplansdk.WifiPerformanceStats;
import com.zalrobex.weplansdk.WifiProviderInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import kotlin.ranges.IntRange;

/** A stored cell-data window: the time, traffic and state of the device on one cell. */
@DatabaseTable(tableName = "cell_data")
public final class CellDataEntity extends SyncableEntity<CellDataSyncable> implements CellDataSyncable {

    @DatabaseField(columnName = "network")
    private int network;

    @DatabaseField(columnName = "coverage")
    private int coverage;

    @DatabaseField(columnName = "connection")
    private int connection;

    @DatabaseField(columnName = "granularity")
    private int granularity;

    @DatabaseField(columnName = "duration")
    private long duration;

    @DatabaseField(columnName = "bytes_in")
    private long bytesIn;

    @DatabaseField(columnName = "bytes_out")
    private long bytesOut;

    @DatabaseField(columnName = "first_timestamp")
    private long firstTimestamp;

    @DatabaseField(columnName = "reconnection_counter")
    private int reconnectionCounter;

    @DatabaseField(columnName = "data_roaming")
    private int dataRoaming;

    @DatabaseField(columnName = "app_foreground_duration")
    private long appForegroundDuration;

    @DatabaseField(columnName = "app_launches")
    private int appLaunches;

    @DatabaseField(columnName = "idle_state_light")
    private long idleStateLight;

    @DatabaseField(columnName = "idle_state_deep")
    private long idleStateDeep;

    @DatabaseField(columnName = "cell_dbm_range_start")
    private int cellDbmRangeStart;

    @DatabaseField(columnName = "cell_dbm_range_end")
    private int cellDbmRangeEnd;

    @DatabaseField(columnName = "call_status")
    private int callStatus;

    @DatabaseField(columnName = "call_type")
    private int callType;

    @DatabaseField(columnName = "nr_state")
    private int nrState;

    @DatabaseField(columnName = "carrier_aggregation")
    private boolean carrierAggregation;

    @DatabaseField(columnName = "channel")
    private int channel;

    @DatabaseField(columnName = "duplex_mode")
    private int duplexMode;

    @DatabaseField(columnName = "cell")
    private String cell;

    @DatabaseField(columnName = "cell_timestamp")
    private long cellTimestamp;

    @DatabaseField(columnName = "user_location")
    private String userLocation;

    @DatabaseField(columnName = "secondary_cell_data_list")
    private String secondaryCellDataList;

    @DatabaseField(columnName = "wifi_info")
    private String wifiInfo;

    @DatabaseField(columnName = "wifi_rssi_range_start")
    private Integer wifiRssiRangeStart;

    @DatabaseField(columnName = "wifi_rssi_range_end")
    private Integer wifiRssiRangeEnd;

    @DatabaseField(columnName = "wifi_performance")
    private String wifiPerformance;

    @Override
    public ConnectionType getConnection() {
        return ConnectionType.Companion.fromValue(connection);
    }

    @Override
    public int getGranularityInMinutes() {
        return granularity;
    }

    @Override
    public long getDurationInMillis() {
        return duration;
    }

    @Override
    public long getBytesIn() {
        return bytesIn;
    }

    @Override
    public long getBytesOut() {
        return bytesOut;
    }

    @Override
    public WeplanDate getCreationDate() {
        return new WeplanDate(firstTimestamp, getDate().getTimezone());
    }

    @Override
    public int getCellReconnectionCounter() {
        return reconnectionCounter;
    }

    @Override
    public DataRoamingEnum getDataRoamingStatus() {
        return DataRoamingEnum.Companion.from(dataRoaming);
    }

    @Override
    public long getAppHostForegroundDurationInMillis() {
        return appForegroundDuration;
    }

    @Override
    public int getAppHostLaunches() {
        return appLaunches;
    }

    @Override
    public long getIdleStateLightDurationMillis() {
        return idleStateLight;
    }

    @Override
    public long getIdleStateDeepDurationMillis() {
        return idleStateDeep;
    }

    @Override
    public CallStatus getCallStatus() {
        return CallStatus.Companion.fromValue(callStatus);
    }

    @Override
    public CallTypeEnum getCallType() {
        return CallTypeEnum.Companion.from(callType);
    }

    @Override
    public NrState getNrState() {
        return NrState.Companion.get(nrState);
    }

    @Override
    public boolean isCarrierAggregationEnabled() {
        return carrierAggregation;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public DuplexMode getDuplexMode() {
        return DuplexMode.Companion.get(duplexMode);
    }

    @Override
    public NetworkInfo2 getNetwork() {
        return NetworkInfo2.from(network, coverage);
    }

    @Override
    public IntRange getCellDbmRange() {
        return new IntRange(cellDbmRangeStart, cellDbmRangeEnd);
    }

    @Override
    public IntRange getWifiRssiRange() {
        return (wifiRssiRangeStart == null || wifiRssiRangeEnd == null) ? null : new IntRange(wifiRssiRangeStart, wifiRssiRangeEnd);
    }

    @Override
    public List<Cell<CellIdentity3, CellSignalStrength>> getSecondaryCells() {
        return Cell.Companion.fromJsonList(secondaryCellDataList);
    }

    @Override
    public WifiProviderInfo getWifiInfo() {
        return (wifiInfo == null) ? null : CellJson.INSTANCE.getGson().fromJson(wifiInfo, WifiInfoJson.class);
    }

    @Override
    public WifiPerformanceStats getWifiPerformanceStats() {
        return (wifiPerformance == null) ? null : CellJson.INSTANCE.getGson().fromJson(wifiPerformance, WifiPerformanceJson.class);
    }

    @Override
    public boolean isGeoReferenced() {
        return userLocation != null;
    }

    @Override
    public CellDataCell getCellData() {
        final Cell<CellIdentity3, CellSignalStrength> cellSdk = Cell.Companion.fromJsonString(cell);
        final Cell<CellIdentity3, CellSignalStrength> storedCell = (cellSdk == null) ? Cell.Companion.getUnknown() : cellSdk;
        final CellLocation location = CellLocation.Companion.fromJsonString(userLocation);
        final WeplanDate date = new WeplanDate(cellTimestamp, getDate().getTimezone());
        return new CellDataCell() {
            @Override public long getCellId() { return storedCell.getIdentity().getCellId(); }
            @Override public CellLocation getUserLocation() { return location; }
            @Override public Cell<CellIdentity3, CellSignalStrength> toCellSdk() { return storedCell; }
            @Override public String toJsonString() { return CellDataCell.DefaultImpls.toJsonString(this); }
            @Override public WeplanDate getDate() { return date; }
            @Override public CellType getType() { return storedCell.getType(); }
            @Override public CellIdentity3 getIdentity() { return storedCell.getIdentity(); }
            @Override public CellSignalStrength getSignalStrength() { return storedCell.getSignalStrength(); }
            @Override public CellSignalStrength getSecondaryCellSignal() { return storedCell.getSecondaryCellSignal(); }
        };
    }

    @Override
    public void setCustomData(CellDataSyncable data) {
        this.network = data.getNetwork().getValue();
        this.coverage = data.getNetwork().getCoverage().getValue();
        this.connection = data.getConnection().getValue();
        this.granularity = data.getGranularityInMinutes();
        this.duration = data.getDurationInMillis();
        this.bytesIn = data.getBytesIn();
        this.bytesOut = data.getBytesOut();
        this.firstTimestamp = data.getCreationDate().getMillis();
        this.reconnectionCounter = data.getCellReconnectionCounter();
        this.dataRoaming = data.getDataRoamingStatus().getValue();
        this.appForegroundDuration = data.getAppHostForegroundDurationInMillis();
        this.appLaunches = data.getAppHostLaunches();
        this.idleStateLight = data.getIdleStateLightDurationMillis();
        this.idleStateDeep = data.getIdleStateDeepDurationMillis();
        this.cellDbmRangeStart = data.getCellDbmRange().getFirst();
        this.cellDbmRangeEnd = data.getCellDbmRange().getLast();
        this.callStatus = data.getCallStatus().getValue();
        this.callType = data.getCallType().getValue();
        this.nrState = data.getNrState().getValue();
        this.carrierAggregation = data.isCarrierAggregationEnabled();
        this.channel = data.getChannel();
        this.duplexMode = data.getDuplexMode().getValue();
        this.cell = data.getCellData().toCellSdk().toJsonString();
        this.cellTimestamp = data.getCellData().getDate().getMillis();
        this.userLocation = data.getCellData().getUserLocation() == null ? null : data.getCellData().getUserLocation().toJsonString();
        this.secondaryCellDataList = Cell.Companion.toJsonList(data.getSecondaryCells());
        this.wifiInfo = data.getWifiInfo() == null ? null : CellJson.INSTANCE.getGson().toJson(new WifiInfoJson(data.getWifiInfo()));
        this.wifiRssiRangeStart = data.getWifiRssiRange() == null ? null : data.getWifiRssiRange().getFirst();
        this.wifiRssiRangeEnd = data.getWifiRssiRange() == null ? null : data.getWifiRssiRange().getLast();
        this.wifiPerformance = data.getWifiPerformanceStats() == null ? null : CellJson.INSTANCE.getGson().toJson(new WifiPerformanceJson(data.getWifiPerformanceStats()));
    }

    /** The stored form of the window's Wi-Fi provider. */
    private static final class WifiInfoJson implements WifiProviderInfo {
        private final Integer rssi;
        private final Integer frequency;
        private final int wifiProviderId;
        private final String wifiProviderName;
        private final String ipRangeStart;
        private final String ipRangeEnd;

        WifiInfoJson(WifiProviderInfo info) {
            rssi = info.getRssi();
            frequency = info.getFrequency();
            wifiProviderId = info.getWifiProviderId();
            wifiProviderName = info.getWifiProviderName();
            ipRangeStart = info.getIpRangeStart();
            ipRangeEnd = info.getIpRangeEnd();
        }

        @Override public Integer getRssi() { return rssi; }
        @Override public Integer getFrequency() { return frequency; }
        @Override public int getWifiProviderId() { return wifiProviderId; }
        @Override public String getWifiProviderName() { return wifiProviderName; }
        @Override public String getIpRangeStart() { return ipRangeStart; }
        @Override public String getIpRangeEnd() { return ipRangeEnd; }
        @Override public com.google.gson.JsonObject getRangeAsJsonObject() { return WifiProviderInfo.DefaultImpls.getRangeAsJsonObject(this); }
        @Override public boolean hasWifiProviderInfo() { return WifiProviderInfo.DefaultImpls.hasWifiProviderInfo(this); }
    }

    /** The stored form of the window's Wi-Fi packet counters. */
    private static final class WifiPerformanceJson implements WifiPerformanceStats {
        private final long txBad;
        private final long txRetries;
        private final long txSuccess;
        private final long rxSuccess;

        WifiPerformanceJson(WifiPerformanceStats stats) {
            txBad = stats.getTxBad();
            txRetries = stats.getTxRetries();
            txSuccess = stats.getTxSuccess();
            rxSuccess = stats.getRxSuccess();
        }

        @Override public long getTxBad() { return txBad; }
        @Override public long getTxRetries() { return txRetries; }
        @Override public long getTxSuccess() { return txSuccess; }
        @Override public long getRxSuccess() { return rxSuccess; }
    }
}
