/*
 * Persists the shared radio, device and context snapshot of an event as ORMLite columns and
 * rebuilds it on read through the EventData getters. setCommonInfo first lets SyncableEntity store
 * the subscription, date and SIM status. It then flattens each part of the source event: nested
 * objects become JSON strings and enum-like states become their int values. The getters reverse
 * this, parsing the JSON back and mapping the ints through fromValue. Parts that are empty on
 * write are stored as null, and several getters turn a null column back into a Default.DEFAULT
 * object rather than null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.CallStatus;
import com.zalrobex.weplansdk.Cell;
import com.zalrobex.weplansdk.CellEnvironment;
import com.zalrobex.weplansdk.CellIdentity3;
import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.CellSignalStrength;
import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.DataConnectivity;
import com.zalrobex.weplansdk.DeviceSnapshot;
import com.zalrobex.weplansdk.EventData;
import com.zalrobex.weplansdk.MobilityStatus;
import com.zalrobex.weplansdk.ProcessStatusInfo;
import com.zalrobex.weplansdk.ScreenState;
import com.zalrobex.weplansdk.ServiceState;
import com.zalrobex.weplansdk.WifiData;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class EventSyncableEntity<T extends EventData> extends SyncableEntity<T> implements EventData {

    /**
     * Column names used by the annotations below; the private constructor leaves INSTANCE as the
     * only instance.
     */
    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String LOCATION = "location";
        public static final String DEVICE = "device";
        public static final String CONNECTION = "connection";
        public static final String WIFI = "wifi";
        public static final String CELL = "cell";
        public static final String SECONDARY_CELLS = "secondary_cell_list";
        public static final String DATA_CONNECTIVITY = "data_connectivity";
        public static final String SERVICE_STATE = "service_state";
        public static final String PROCESS_INFO = "process_info";

        public static final String SCREEN = "screen";
        public static final String MOBILITY = "mobility";
        public static final String CALL_STATUS = "call_status";

        private Field() {}
    }

    @DatabaseField(columnName = Field.LOCATION)
    private String location;

    @DatabaseField(columnName = Field.CELL)
    private String cell;

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private String secondaryCells;

    /**
     * Enum-like values are stored as int codes, and each one holds its Unknown code until
     * setCommonInfo overwrites it.
     */
    @DatabaseField(columnName = Field.CONNECTION)
    private int connection = ConnectionType.Unknown.getValue();

    @DatabaseField(columnName = Field.WIFI)
    private String wifi;

    @DatabaseField(columnName = Field.DATA_CONNECTIVITY)
    private String dataConnectivity;

    @DatabaseField(columnName = Field.DEVICE)
    private String device;

    @DatabaseField(columnName = Field.SERVICE_STATE)
    private String serviceState;

    @DatabaseField(columnName = Field.PROCESS_INFO)
    private String processStatusInfo;

    @DatabaseField(columnName = Field.SCREEN)
    private int screenState = ScreenState.UNKNOWN.getValue();

    @DatabaseField(columnName = Field.MOBILITY)
    private int mobilityStatus = MobilityStatus.UNKNOWN.getValue();

    @DatabaseField(columnName = Field.CALL_STATUS)
    private int callStatus = CallStatus.Unknown.getValue();

    /**
     * Parses the JSON list written by setCommonInfo. The column is null when the source had no
     * cell environment or no secondary list. getCellEnvironment calls this again on each
     * getSecondaryCellList call, so the list is reparsed every time.
     */
    final List<Cell<CellIdentity3, CellSignalStrength>> getSecondaryCells() {
        return Cell.Companion.fromJsonList(secondaryCells);
    }

    @Override
    public CallStatus getCallStatus() {
        return CallStatus.Companion.fromValue(callStatus);
    }

    @Override
    public CellEnvironment getCellEnvironment() {
        // The primary cell decides whether any environment exists: with no parsed primary cell the
        // method returns null, even when secondary cells were stored. The anonymous environment
        // always reports an empty neighbour list, because no neighbour column is stored.
        final Cell<CellIdentity3, CellSignalStrength> cellSdk = getCellSdk();
        return (cellSdk == null)
                ? null
                : new CellEnvironment() {
            @Override
            public Cell<CellIdentity3, CellSignalStrength> getPrimaryCell() {
                return cellSdk;
            }

            @Override
            public List<Cell<CellIdentity3, CellSignalStrength>> getSecondaryCellList() {
                return getSecondaryCells();
            }

            @Override
            public List<Cell<CellIdentity3, CellSignalStrength>> getSecondaryNeighbourList() {
                return CollectionsKt.emptyList();
            }

            public String toJsonString() {
                return CellEnvironment.DefaultImpls.toJsonString(this);
            }
        };
    }

    @Override
    public Cell<CellIdentity3, CellSignalStrength> getCellSdk() {
        return Cell.Companion.fromJsonString(cell);
    }

    @Override
    public ConnectionType getConnection() {
        return ConnectionType.Companion.fromValue(connection);
    }

    @Override
    public DataConnectivity getDataConnectivity() {
        // A null column and a parse that yields null both end in DataConnectivity.Default.DEFAULT.
        // For example, a source connectivity that isEmpty() was stored as null and reads back as
        // the default object, never as null. The device, process-info and service-state getters
        // follow the same pattern.
        DataConnectivity dataConnectivity = (this.dataConnectivity == null) ? null : DataConnectivity.Serializer.fromJsonString(this.dataConnectivity);
        if (dataConnectivity == null) dataConnectivity = DataConnectivity.Default.DEFAULT;
        return dataConnectivity;
    }

    @Override
    public DeviceSnapshot getDeviceSnapshot() {
        DeviceSnapshot deviceSnapshot = (device == null) ? null : DeviceSnapshot.Serializer.fromJsonString(device);
        if (deviceSnapshot == null) deviceSnapshot = DeviceSnapshot.Default.DEFAULT;
        return deviceSnapshot;
    }

    @Override
    public CellLocation getLocation() {
        // Location, cell and wifi have no fallback: the stored string, possibly null, goes
        // straight to the parser and its result is returned as is.
        return CellLocation.Companion.fromJsonString(location);
    }

    @Override
    public MobilityStatus getMobility() {
        return MobilityStatus.Companion.fromValue(mobilityStatus);
    }

    @Override
    public ProcessStatusInfo getProcessStatusInfo() {
        ProcessStatusInfo processStatusInfo = (this.processStatusInfo == null) ? null : ProcessStatusInfo.Serializer.fromJsonString(this.processStatusInfo);
        if (processStatusInfo == null) processStatusInfo = ProcessStatusInfo.Default.DEFAULT;
        return processStatusInfo;
    }

    @Override
    public ScreenState getScreenState() {
        return ScreenState.Companion.fromValue(screenState);
    }

    @Override
    public ServiceState getServiceState() {
        ServiceState serviceState = (this.serviceState == null) ? null : ServiceState.Serializer.fromJsonString(this.serviceState);
        if (serviceState == null) serviceState = ServiceState.Default.DEFAULT;
        return serviceState;
    }

    @Override
    public WifiData getWifiData() {
        return WifiData.Companion.fromJsonString(wifi);
    }

    @Override
    public boolean isGeoReferenced() {
        return EventData.DefaultImpls.isGeoReferenced(this);
    }

    @Override
    public void setCommonInfo(int subscriptionId, T source) {
        // The superclass stores the subscription, date and SIM status before the event columns
        // below are set.
        super.setCommonInfo(subscriptionId, source);

        CellLocation location = source.getLocation();
        this.location = (location == null) ? null : location.toJsonString();

        CellEnvironment cellEnvironment = source.getCellEnvironment();
        // A null environment or a null primary cell leaves the cell column null, which makes
        // getCellEnvironment return null on read.
        Cell<CellIdentity3, CellSignalStrength> primaryCell = (cellEnvironment == null) ? null : cellEnvironment.getPrimaryCell();
        this.cell = (primaryCell == null) ? null : primaryCell.toJsonString();

        CellEnvironment secondaryCellEnvironment = source.getCellEnvironment();
        List<Cell<CellIdentity3, CellSignalStrength>> secondaryCellList = (secondaryCellEnvironment == null) ? null : secondaryCellEnvironment.getSecondaryCellList();
        this.secondaryCells = (secondaryCellList == null) ? null : Cell.Companion.toJsonList(secondaryCellList);

        // getConnection, getScreenState, getMobility and getCallStatus must return non-null values
        // on the source, because getValue is called on them directly.
        this.connection = source.getConnection().getValue();

        WifiData wifiData = source.getWifiData();
        // A missing WifiData and an empty one are both stored as null.
        this.wifi = (wifiData == null || wifiData.isEmpty())
                ? null
                : wifiData.toJsonString();

        // These four parts must be non-null on the source, because isEmpty is called on them
        // directly. Empty ones become null columns, which the matching getters turn back into
        // their Default.DEFAULT objects.
        DataConnectivity dataConnectivity = source.getDataConnectivity();
        this.dataConnectivity = (dataConnectivity.isEmpty()) ? null : dataConnectivity.toJsonString();

        DeviceSnapshot deviceSnapshot = source.getDeviceSnapshot();
        this.device = (deviceSnapshot.isEmpty()) ? null : deviceSnapshot.toJsonString();

        ServiceState serviceState = source.getServiceState();
        this.serviceState = (serviceState.isEmpty()) ? null : serviceState.toJsonString();

        ProcessStatusInfo processStatusInfo = source.getProcessStatusInfo();
        this.processStatusInfo = (processStatusInfo.isEmpty()) ? null : processStatusInfo.toJsonString();

        this.screenState = source.getScreenState().getValue();

        this.mobilityStatus = source.getMobility().getValue();

        this.callStatus = source.getCallStatus().getValue();
    }
}
