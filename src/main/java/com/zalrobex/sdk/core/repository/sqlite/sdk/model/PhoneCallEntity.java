package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.CallTypeEnum;
import com.zalrobex.weplansdk.CellDataModel;
import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.MobilityStatus;
import com.zalrobex.weplansdk.NetworkInfo2;
import com.zalrobex.weplansdk.PhoneCall;
import com.zalrobex.weplansdk.PhoneCallSnapshot;
import com.zalrobex.weplansdk.PhoneCallType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored phone call with the device's state columns. */
@DatabaseTable(tableName = "phone_call")
public final class PhoneCallEntity extends EventSyncableEntity<PhoneCallSnapshot> implements PhoneCallSnapshot {

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "call_type")
    private int callType;

    @DatabaseField(columnName = "timestamp_end")
    private long timestampEnd;

    @DatabaseField(columnName = "network_start")
    private int networkStart;

    @DatabaseField(columnName = "coverage_start")
    private int coverageStart;

    @DatabaseField(columnName = "network_end")
    private int networkEnd;

    @DatabaseField(columnName = "coverage_end")
    private int coverageEnd;

    @DatabaseField(columnName = "connection_start")
    private int connectionStart;

    @DatabaseField(columnName = "connection_end")
    private int connectionEnd;

    @DatabaseField(columnName = "average_dbm")
    private Double averageDbm;

    @DatabaseField(columnName = "average_dbm_cdma")
    private Double cdmaAverageDbm;

    @DatabaseField(columnName = "average_dbm_gsm")
    private Double gsmAverageDbm;

    @DatabaseField(columnName = "average_dbm_wcdma")
    private Double wcdmaAverageDbm;

    @DatabaseField(columnName = "average_dbm_lte")
    private Double lteAverageDbm;

    @DatabaseField(columnName = "duration_2g")
    private long duration2g;

    @DatabaseField(columnName = "duration_3g")
    private long duration3g;

    @DatabaseField(columnName = "duration_4g")
    private long duration4g;

    @DatabaseField(columnName = "duration_wifi")
    private long durationWifi;

    @DatabaseField(columnName = "duration_unknown")
    private long durationUnknown;

    @DatabaseField(columnName = "phone_number")
    private String phoneNumber;

    @DatabaseField(columnName = "handover_count")
    private int handoverCount;

    @DatabaseField(columnName = "cell_data_start")
    private String cellStart;

    @DatabaseField(columnName = "cell_data_end")
    private String cellEnd;

    @DatabaseField(columnName = "vowifi_start")
    private boolean voWifiStart;

    @DatabaseField(columnName = "vowifi_end")
    private boolean voWifiEnd;

    @DatabaseField(columnName = "volte_start")
    private boolean volteStart;

    @DatabaseField(columnName = "volte_end")
    private boolean volteEnd;

    @DatabaseField(columnName = "dual_sim")
    private boolean dualSim;

    @DatabaseField(columnName = "csfb_time")
    private long csfbTime;

    @DatabaseField(columnName = "offhook_time")
    private long offhookTime;

    @DatabaseField(columnName = "mobility_start")
    private int mobilityStart;

    @DatabaseField(columnName = "mobility_end")
    private int mobilityEnd;

    @Override
    public PhoneCallType getType() {
        return PhoneCallType.Companion.from(type);
    }

    @Override
    public CallTypeEnum getCallType() {
        return CallTypeEnum.Companion.from(callType);
    }

    @Override
    public WeplanDate getEndDate() {
        return new WeplanDate(timestampEnd, getDate().getTimezone());
    }

    @Override
    public ConnectionType getConnectionAtStart() {
        return ConnectionType.Companion.fromValue(connectionStart);
    }

    @Override
    public ConnectionType getConnectionAtEnd() {
        return ConnectionType.Companion.fromValue(connectionEnd);
    }

    @Override
    public Double getAverageDbm() {
        return averageDbm;
    }

    @Override
    public Double getCdmaAverageDbm() {
        return cdmaAverageDbm;
    }

    @Override
    public Double getGsmAverageDbm() {
        return gsmAverageDbm;
    }

    @Override
    public Double getWcdmAverageDbm() {
        return wcdmaAverageDbm;
    }

    @Override
    public Double getLteAverageDbm() {
        return lteAverageDbm;
    }

    @Override
    public long get2gDurationInMillis() {
        return duration2g;
    }

    @Override
    public long get3gDurationInMillis() {
        return duration3g;
    }

    @Override
    public long get4gDurationInMillis() {
        return duration4g;
    }

    @Override
    public long getWifiDurationInMillis() {
        return durationWifi;
    }

    @Override
    public long getUnknownDurationInMillis() {
        return durationUnknown;
    }

    @Override
    public String getHashedPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    @Override
    public int getHandOverCount() {
        return handoverCount;
    }

    @Override
    public CellDataModel getCallStartCellData() {
        return CellDataModel.Factory.fromJson(cellStart);
    }

    @Override
    public CellDataModel getCallEndCellData() {
        return CellDataModel.Factory.fromJson(cellEnd);
    }

    @Override
    public boolean getVoWifiAvailableStart() {
        return voWifiStart;
    }

    @Override
    public boolean getVoWifiAvailableEnd() {
        return voWifiEnd;
    }

    @Override
    public boolean getVolteAvailableStart() {
        return volteStart;
    }

    @Override
    public boolean getVolteAvailableEnd() {
        return volteEnd;
    }

    @Override
    public boolean isDualSim() {
        return dualSim;
    }

    @Override
    public long getCsfbTimeInMillis() {
        return csfbTime;
    }

    @Override
    public long getOffhookTimeInMillis() {
        return offhookTime;
    }

    @Override
    public MobilityStatus getMobilityStart() {
        return MobilityStatus.Companion.fromValue(mobilityStart);
    }

    @Override
    public MobilityStatus getMobilityEnd() {
        return MobilityStatus.Companion.fromValue(mobilityEnd);
    }

    @Override
    public NetworkInfo2 getNetworkAtStart() {
        return NetworkInfo2.from(networkStart, coverageStart);
    }

    @Override
    public NetworkInfo2 getNetworkAtEnd() {
        return NetworkInfo2.from(networkEnd, coverageEnd);
    }

    @Override
    public boolean hasCsFallback() {
        return PhoneCall.DefaultImpls.hasCsFallback(this);
    }

    @Override
    public void setCustomData(PhoneCallSnapshot data) {
        this.type = data.getType().getValue();
        this.callType = data.getCallType().getValue();
        this.timestampEnd = data.getEndDate().getMillis();
        this.networkStart = data.getNetworkAtStart().getValue();
        this.coverageStart = data.getNetworkAtStart().getCoverage().getValue();
        this.networkEnd = data.getNetworkAtEnd().getValue();
        this.coverageEnd = data.getNetworkAtEnd().getCoverage().getValue();
        this.connectionStart = data.getConnectionAtStart().getValue();
        this.connectionEnd = data.getConnectionAtEnd().getValue();
        this.averageDbm = data.getAverageDbm();
        this.cdmaAverageDbm = data.getCdmaAverageDbm();
        this.gsmAverageDbm = data.getGsmAverageDbm();
        this.wcdmaAverageDbm = data.getWcdmAverageDbm();
        this.lteAverageDbm = data.getLteAverageDbm();
        this.duration2g = data.get2gDurationInMillis();
        this.duration3g = data.get3gDurationInMillis();
        this.duration4g = data.get4gDurationInMillis();
        this.durationWifi = data.getWifiDurationInMillis();
        this.durationUnknown = data.getUnknownDurationInMillis();
        this.phoneNumber = data.getHashedPhoneNumber();
        this.handoverCount = data.getHandOverCount();
        this.cellStart = data.getCallStartCellData() == null ? null : data.getCallStartCellData().toJsonString();
        this.cellEnd = data.getCallEndCellData() == null ? null : data.getCallEndCellData().toJsonString();
        this.voWifiStart = data.getVoWifiAvailableStart();
        this.voWifiEnd = data.getVoWifiAvailableEnd();
        this.volteStart = data.getVolteAvailableStart();
        this.volteEnd = data.getVolteAvailableEnd();
        this.dualSim = data.isDualSim();
        this.csfbTime = data.getCsfbTimeInMillis();
        this.offhookTime = data.getOffhookTimeInMillis();
        this.mobilityStart = data.getMobilityStart().getValue();
        this.mobilityEnd = data.getMobilityEnd().getValue();
    }
}
