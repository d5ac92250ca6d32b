package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.NetworkInfo2;
import com.zalrobex.weplansdk.PingInfo;
import com.zalrobex.weplansdk.PingSnapshot;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored ping run with the device's state columns. */
@DatabaseTable(tableName = "ping")
public final class PingEntity extends EventSyncableEntity<PingSnapshot> implements PingSnapshot {

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String PING_INFO = "ping_info";
        public static final String NETWORK = "network";
        public static final String COVERAGE = "coverage";

        private Field() {}
    }

    @DatabaseField(columnName = Field.PING_INFO)
    private String pingInfo;

    @DatabaseField(columnName = Field.NETWORK)
    private int network;

    @DatabaseField(columnName = Field.COVERAGE)
    private int coverage;

    @Override
    public PingInfo getPingInfo() {
        return PingInfo.Serializer.fromJsonString(pingInfo);
    }

    @Override
    public NetworkInfo2 getNetwork() {
        return NetworkInfo2.from(network, coverage);
    }

    @Override
    public void setCustomData(PingSnapshot data) {
        this.pingInfo = data.getPingInfo().toJsonString();
        this.network = data.getNetwork().getValue();
        this.coverage = data.getNetwork().getCoverage().getValue();
    }
}
