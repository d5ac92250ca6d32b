package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.Cell;
import com.zalrobex.weplansdk.CellIdentity3;
import com.zalrobex.weplansdk.CellJson;
import com.zalrobex.weplansdk.CellLocation;
import com.zalrobex.weplansdk.CellSignalStrength;
import com.zalrobex.weplansdk.LocationCellInfo;
import com.zalrobex.weplansdk.LocationCellSettings;
import com.zalrobex.weplansdk.LocationCellSnapshot;
import com.zalrobex.weplansdk.NeighbouringCell;
import com.zalrobex.weplansdk.SecondaryIdentity;
import com.zalrobex.weplansdk.SecondarySignal;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;

/** A stored location-cell event: found again by its SIM, cell and place (the geohash of its location). */
@DatabaseTable(tableName = "location_cell")
public final class LocationCellEntity extends EventSyncableEntity<LocationCellSnapshot> implements LocationCellInfo {

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String CELL_ID = "cell_id";
        public static final String GEOHASH = "geohash";
        public static final String REAL_TIME = "real_time";
        public static final String LATEST_CARRIER_CELL = "latest_carrier_cell";
        public static final String SECONDARY_CELLS = "secondary_cells";

        private Field() {}
    }

    private static final String GEOHASH_BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    @DatabaseField(columnName = Field.CELL_ID)
    private long cellId;

    @DatabaseField(columnName = Field.GEOHASH)
    private String geohash;

    @DatabaseField(columnName = Field.REAL_TIME)
    private boolean realTime;

    @DatabaseField(columnName = Field.LATEST_CARRIER_CELL)
    private String latestCarrierCell;

    @DatabaseField(columnName = Field.SECONDARY_CELLS)
    private String secondaryCells;

    /** The geohash of [location] with [level] characters, the key that a place is found again by. */
    public static String geohash(CellLocation location, int level) {
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        StringBuilder hash = new StringBuilder();
        int bits = 0, bit = 0;
        boolean even = true;
        while (hash.length() < level) {
            double[] range = even ? lon : lat;
            double value = even ? location.getLongitude() : location.getLatitude();
            double mid = (range[0] + range[1]) / 2;
            bits <<= 1;
            if (value >= mid) { bits |= 1; range[0] = mid; } else { range[1] = mid; }
            even = !even;
            if (++bit == 5) { hash.append(GEOHASH_BASE32.charAt(bits)); bits = 0; bit = 0; }
        }
        return hash.toString();
    }

    public long getCellId() {
        return cellId;
    }

    public String getGeohash() {
        return geohash;
    }

    @Override
    public boolean isRealTimeCellIdentity() {
        return realTime;
    }

    @Override
    public Cell<CellIdentity3, CellSignalStrength> getLatestCarrierCell() {
        return Cell.Companion.fromJsonString(latestCarrierCell);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<NeighbouringCell<SecondaryIdentity, SecondarySignal>> getCurrentSecondaryCells() {
        if (secondaryCells == null) return Collections.emptyList();
        return (List<NeighbouringCell<SecondaryIdentity, SecondarySignal>>) CellJson.INSTANCE.getGson()
                .fromJson(secondaryCells, NeighbouringCell.Companion.getListToken().getType());
    }

    @Override
    public void setCustomData(LocationCellSnapshot data) {
        Cell<CellIdentity3, CellSignalStrength> cell = data.getCellSdk();
        this.cellId = (cell == null) ? 0 : cell.getIdentity().getCellId();
        CellLocation location = data.getLocation();
        this.geohash = (location == null) ? "" : geohash(location, LocationCellSettings.LocationCellSettingsDefaults.INSTANCE.getLocationGeohashLevel());
        this.realTime = data.isRealTimeCellIdentity();
        Cell<CellIdentity3, CellSignalStrength> carrierCell = data.getLatestCarrierCell();
        this.latestCarrierCell = (carrierCell == null) ? null : carrierCell.toJsonString();
        this.secondaryCells = CellJson.INSTANCE.getGson().toJson(data.getCurrentSecondaryCells(), NeighbouringCell.Companion.getListToken().getType());
    }
}
