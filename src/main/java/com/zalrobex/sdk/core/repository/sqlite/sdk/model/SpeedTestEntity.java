/*
 * Stores one speed-test run in the speedtest table, on top of the shared event columns of
 * EventSyncableEntity. setCustomData writes the origin as its int code, and writes the server,
 * configuration, ping, ICMP ping, download and upload results as JSON. The getters parse these
 * back. Server and configuration always yield an object, falling back to Default.DEFAULT. Each
 * ping and throughput getter returns null when its column is null, so a result missing on write
 * reads back as null.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.weplansdk.PingInfo;
import com.zalrobex.weplansdk.PingResult;
import com.zalrobex.weplansdk.SpeedTestConfig;
import com.zalrobex.weplansdk.SpeedTestData;
import com.zalrobex.weplansdk.SpeedTestEvent;
import com.zalrobex.weplansdk.TestOrigin;
import com.zalrobex.weplansdk.TestPoint;
import com.zalrobex.weplansdk.ThroughputResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "speedtest")
public final class SpeedTestEntity extends EventSyncableEntity<SpeedTestEvent> implements SpeedTestData {

    /**
     * Exposes the generated row id of SyncableEntity.
     */
    public int getId() {
        return getRowId();
    }

    public static final class Field {

        public static final Field INSTANCE = new Field();

        public static final String SERVER = "server";
        public static final String PING_ICMP = "ping_icmp";
        public static final String PING = "ping";
        public static final String CONFIG = "config";
        public static final String UPLOAD = "upload";
        public static final String DOWNLOAD = "download";
        public static final String ORIGIN = "origin";

        private Field() {}
    }

    @DatabaseField(columnName = Field.SERVER)
    private String server;

    @DatabaseField(columnName = Field.PING_ICMP)
    private String pingIcmp;

    @DatabaseField(columnName = Field.PING)
    private String ping;

    @DatabaseField(columnName = Field.CONFIG)
    private String config;

    @DatabaseField(columnName = Field.UPLOAD)
    private String upload;

    @DatabaseField(columnName = Field.DOWNLOAD)
    private String download;

    /**
     * Holds the TestOrigin.Unknown code until setCustomData stores the origin of the source.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private int origin = TestOrigin.Unknown.getValue();

    @Override
    public SpeedTestConfig getConfig() {
        String config = this.config;
        // A null column and a parse that returns null both give SpeedTestConfig.Default.DEFAULT.
        SpeedTestConfig speedTestConfig = (config == null) ? null : SpeedTestConfig.Serializer.fromJsonString(config);
        return (speedTestConfig == null) ? SpeedTestConfig.Default.DEFAULT : speedTestConfig;
    }

    @Override
    public ThroughputResult getDownloadResult() {
        String downloadResult = this.download;
        // There is no default here: a download result that was null on write stays null for
        // callers, and the upload and ping getters behave the same way.
        return (downloadResult == null) ? null : ThroughputResult.Companion.fromJsonString(downloadResult);
    }

    @Override
    public TestOrigin getOrigin() {
        return TestOrigin.Companion.fromValue(this.origin);
    }

    @Override
    public PingInfo getPingIcmpResult() {
        String pingIcmpResult = this.pingIcmp;
        return (pingIcmpResult == null) ? null : PingInfo.Serializer.fromJsonString(pingIcmpResult);
    }

    @Override
    public PingResult getPingResult() {
        String pingResult = this.ping;
        return (pingResult == null) ? null : PingResult.Companion.fromJsonString(pingResult);
    }

    @Override
    public TestPoint getTestPoint() {
        // The test point is kept in the server column. A null column or a null parse result gives
        // TestPoint.Default.DEFAULT.
        String testPoint = server;
        TestPoint speedTestPoint = (testPoint == null) ? null : TestPoint.Companion.fromJsonString(testPoint);
        return (speedTestPoint == null) ? TestPoint.Default.DEFAULT : speedTestPoint;
    }

    @Override
    public ThroughputResult getUploadResult() {
        String uploadResult = this.upload;
        return (uploadResult == null) ? null : ThroughputResult.Companion.fromJsonString(uploadResult);
    }

    @Override
    public void setCustomData(SpeedTestEvent data) {

        this.origin = data.getOrigin().getValue();

        // The test point and configuration must be non-null on the source, because they are
        // serialised directly. The ping, ICMP ping, download and upload results may each be null
        // and are then stored as null.
        this.server = data.getTestPoint().toJsonString();
        this.config = data.getConfig().toJsonString();
        PingResult pingResult = data.getPingResult();
        this.ping = (pingResult == null) ? null : pingResult.toJsonString();
        PingInfo pingIcmpResult = data.getPingIcmpResult();
        this.pingIcmp = (pingIcmpResult == null) ? null : pingIcmpResult.toJsonString();
        ThroughputResult downloadResult = data.getDownloadResult();
        this.download = (downloadResult == null) ? null : downloadResult.toJsonString();
        ThroughputResult uploadResult = data.getUploadResult();
        this.upload = (uploadResult == null) ? null : uploadResult.toJsonString();
    }

    public String toDebugString() {
        return SpeedTestData.DefaultImpls.toDebugString(this);
    }
}
