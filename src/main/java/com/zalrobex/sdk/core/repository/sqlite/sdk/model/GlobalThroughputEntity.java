package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.google.gson.reflect.TypeToken;
import com.zalrobex.weplansdk.CellJson;
import com.zalrobex.weplansdk.GlobalThroughputEvent;
import com.zalrobex.weplansdk.NetworkInfo2;
import com.zalrobex.weplansdk.SessionStats;
import com.zalrobex.weplansdk.ThroughputSettings;
import com.zalrobex.weplansdk.ThroughputType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;

/** A stored throughput session with the device's state columns. */
@DatabaseTable(tableName = "global_throughput")
public final class GlobalThroughputEntity extends EventSyncableEntity<GlobalThroughputEvent> implements GlobalThroughputEvent {

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String SETTINGS = "settings";
        public static final String BYTES = "bytes";
        public static final String DURATION = "duration";
        public static final String TYPE = "type";
        public static final String NETWORK = "network";
        public static final String COVERAGE = "coverage";
        public static final String SESSION_STATS = "session_stats";
        public static final String FOREGROUND_APP = "foreground_app";
        public static final String BYTES_HISTOGRAM = "bytes_histogram";

        private Field() {}
    }

    private static final java.lang.reflect.Type LONG_LIST = new TypeToken<List<Long>>() {}.getType();

    @DatabaseField(columnName = Field.SETTINGS)
    private String settings;

    @DatabaseField(columnName = Field.BYTES)
    private long bytes;

    @DatabaseField(columnName = Field.DURATION)
    private long duration;

    @DatabaseField(columnName = Field.TYPE)
    private int type;

    @DatabaseField(columnName = Field.NETWORK)
    private int network;

    @DatabaseField(columnName = Field.COVERAGE)
    private int coverage;

    @DatabaseField(columnName = Field.SESSION_STATS)
    private String sessionStats;

    @DatabaseField(columnName = Field.FOREGROUND_APP)
    private String foregroundApp;

    @DatabaseField(columnName = Field.BYTES_HISTOGRAM)
    private String bytesHistogram;

    @Override
    public ThroughputSettings getSettings() {
        return CellJson.INSTANCE.getGson().fromJson(settings, ThroughputSettings.class);
    }

    @Override
    public long getBytes() {
        return bytes;
    }

    @Override
    public long getDurationInMillis() {
        return duration;
    }

    @Override
    public ThroughputType getType() {
        return ThroughputType.Companion.from(type);
    }

    @Override
    public NetworkInfo2 getNetwork() {
        return NetworkInfo2.from(network, coverage);
    }

    @Override
    public SessionStats getSessionStats() {
        return (sessionStats == null) ? null : CellJson.INSTANCE.getGson().fromJson(sessionStats, SessionStats.class);
    }

    @Override
    public String getForegroundPackageName() {
        return (foregroundApp == null) ? "" : foregroundApp;
    }

    @Override
    public List<Long> getBytesHistogram() {
        List<Long> histogram = (bytesHistogram == null) ? null : CellJson.INSTANCE.getGson().fromJson(bytesHistogram, LONG_LIST);
        return (histogram == null) ? Collections.emptyList() : histogram;
    }

    @Override
    public void setCustomData(GlobalThroughputEvent data) {
        this.settings = CellJson.INSTANCE.toJson(data.getSettings(), ThroughputSettings.class);
        this.bytes = data.getBytes();
        this.duration = data.getDurationInMillis();
        this.type = data.getType().value();
        this.network = data.getNetwork().getValue();
        this.coverage = data.getNetwork().getCoverage().getValue();
        SessionStats stats = data.getSessionStats();
        this.sessionStats = (stats == null) ? null : stats.toJsonString();
        this.foregroundApp = data.getForegroundPackageName();
        this.bytesHistogram = CellJson.INSTANCE.getGson().toJson(data.getBytesHistogram(), LONG_LIST);
    }
}
