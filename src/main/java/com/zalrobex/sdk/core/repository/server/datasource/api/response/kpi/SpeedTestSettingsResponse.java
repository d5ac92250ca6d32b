/*
 * Holds server-supplied speed test settings that Gson parses and exposes them through
 * SpeedTestSettings. A Base block carries server URLs, scheduling, ban times and ICMP ping values,
 * while separate ping, download and upload blocks carry the per-test options. Each block is
 * created from the library's default settings, so absent keys keep those values. Getters turn
 * stored integers and strings into ConnectionType, CoverageType, ServerSelectorType and TestPoint
 * objects on every call, and getConfig wraps the three test blocks in a fresh SpeedTestConfig
 * view. ConnectionSettings supplies socket values to StreamSettings and PingSettings, and
 * StreamSettings backs both DownloadSettings and UploadSettings.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.CoverageType;
import com.zalrobex.weplansdk.DownloadTestSettings;
import com.zalrobex.weplansdk.IcmpPingSettings;
import com.zalrobex.weplansdk.PingTestSettings;
import com.zalrobex.weplansdk.ServerSelectorType;
import com.zalrobex.weplansdk.SocketSettings;
import com.zalrobex.weplansdk.SpeedTestConfig;
import com.zalrobex.weplansdk.SpeedTestSettings;
import com.zalrobex.weplansdk.StreamTestSettings;
import com.zalrobex.weplansdk.TestPoint;
import com.zalrobex.weplansdk.UploadTestSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SpeedTestSettingsResponse implements SpeedTestSettings {

    /**
     * Created with its inline defaults, so a payload with no base key still yields the default
     * server URLs, lists and ban times.
     */
    @SerializedName("base")
    @Expose
    private final Base base = new Base();

    /**
     * Each test block is seeded from the matching part of SpeedTestConfig.Default: the enabled
     * flag from the corresponding do...Test method and the rest from the default settings object.
     */
    @SerializedName("ping")
    @Expose
    private final PingSettings rawPingSettings = new PingSettings(
            SpeedTestConfig.Default.INSTANCE.doPingTest(),
            SpeedTestConfig.Default.INSTANCE.getPingSettings());

    @SerializedName("download")
    @Expose
    private final DownloadSettings rawDownloadSettings = new DownloadSettings(
            SpeedTestConfig.Default.INSTANCE.doDownloadTest(),
            SpeedTestConfig.Default.INSTANCE.getDownloadSettings());

    @SerializedName("upload")
    @Expose
    private final UploadSettings rawUploadSettings = new UploadSettings(
            SpeedTestConfig.Default.INSTANCE.doUploadTest(),
            SpeedTestConfig.Default.INSTANCE.getUploadSettings());

    @Override
    public boolean autoTestPeriodically() {
        // The scheduling and ban-time getters read straight from base; the ban times are in
        // minutes, as the interface getter names state.
        return base.getRawAutoTestPeriodically();
    }

    @Override
    public int getBanTimeMinutesDefault() {
        return base.getRawBanTimeDefault();
    }

    @Override
    public int getBanTimeMinutesMobile() {
        return base.getRawBanTimeMobile();
    }

    @Override
    public int getBanTimeMinutesWifi() {
        return base.getRawBanTimeWifi();
    }

    public final Base getBase() {
        return base;
    }

    @Override
    public SpeedTestConfig getConfig() {

        // Builds a new anonymous view on each call; it keeps no copies of its own and reads the
        // three raw blocks whenever its methods run.
        return new SpeedTestConfig() {

            @Override
            public boolean doDownloadTest() {
                // The download and upload enabled flags both come from the StreamSettings field
                // read by getRawDoStreamTest.
                return getRawDownloadSettings().getRawDoStreamTest();
            }

            @Override
            public boolean doPingTest() {
                return getRawPingSettings().getRawDoPingTest();
            }

            @Override
            public boolean doUploadTest() {
                return getRawUploadSettings().getRawDoStreamTest();
            }

            @Override
            public DownloadTestSettings getDownloadSettings() {
                return getRawDownloadSettings();
            }

            @Override
            public PingTestSettings getPingSettings() {
                return getRawPingSettings();
            }

            @Override
            public String getTestFlow() {
                // Test flow, validity and JSON rendering come from SpeedTestConfig's shared
                // implementations, applied to this view.
                return SpeedTestConfig.DefaultImpls.getTestFlow(this);
            }

            @Override
            public UploadTestSettings getUploadSettings() {
                return getRawUploadSettings();
            }

            public boolean isValid() {
                return SpeedTestConfig.DefaultImpls.isValid(this);
            }

            @Override
            public String toJsonString() {
                return SpeedTestConfig.DefaultImpls.toJsonString(this);
            }
        };
    }

    @Override
    public List<ConnectionType> getConnectionList() {
        return base.getConnectionList();
    }

    @Override
    public List<CoverageType> getCoverageList() {
        return base.getCoverageList();
    }

    @Override
    public int getDelayTime(ConnectionType connectionType) {
        // Delegates to the interface's shared implementation with this instance; how the delay
        // depends on the connection type is decided there.
        return SpeedTestSettings.DefaultImpls.getDelayTime(this, connectionType);
    }

    @Override
    public List<Integer> getMobileEnabledHourList() {
        // Returns the stored list itself rather than a converted copy, unlike the connection and
        // coverage getters.
        return base.getRawMobileEnabledHourList();
    }

    @Override
    public IcmpPingSettings getPingIcmpSettings() {
        // Returns a new view over base's ICMP fields on each call.
        return base.getPingIcmpSettings();
    }

    public final DownloadSettings getRawDownloadSettings() {
        return rawDownloadSettings;
    }

    public final PingSettings getRawPingSettings() {
        return rawPingSettings;
    }

    public final UploadSettings getRawUploadSettings() {
        return rawUploadSettings;
    }

    @Override
    public List<TestPoint> getServerList() {
        // Gives one TestPoint per entry in the serverList key; with no such key, the default empty
        // list gives no servers.
        return base.getTestPointList();
    }

    @Override
    public ServerSelectorType getServerSelectorType() {
        // Converts the stored integer back into a ServerSelectorType, because the key holds the
        // selector's value rather than its name.
        return ServerSelectorType.Companion.from(base.getRawServerSelector());
    }

    /**
     * Download and upload differ only in the interface they implement; all parsing and storage is
     * inherited from StreamSettings.
     */
    public static final class DownloadSettings extends StreamSettings implements DownloadTestSettings {

        public DownloadSettings(boolean doDownloadTest, StreamTestSettings streamSettings) {
            super(doDownloadTest, streamSettings);
        }

    }

    public static final class UploadSettings extends StreamSettings implements UploadTestSettings {

        public UploadSettings(boolean doUploadTest, StreamTestSettings streamSettings) {
            super(doUploadTest, streamSettings);
        }

    }

    /**
     * Reads the enabled and count keys from the ping object, and through Gson's handling of
     * superclass fields also reads the ConnectionSettings socket keys from that same object.
     */
    public static final class PingSettings extends ConnectionSettings implements PingTestSettings {

        @SerializedName("enabled")
        @Expose
        private final boolean rawDoPingTest;

        @SerializedName("count")
        @Expose
        private final int rawCount;

        /**
         * Only the socket values come from settings; the count always comes from the default ping
         * settings, and the enabled flag comes from the rawDoPingTest argument.
         */
        public PingSettings(boolean rawDoPingTest, PingTestSettings settings) {
            super(settings.getConnectionSettings());
            this.rawDoPingTest = rawDoPingTest;
            this.rawCount = PingTestSettings.Default.INSTANCE.getCountPing();
        }

        @Override
        public int getCountPing() {
            return rawCount;
        }

        @Override
        public SocketSettings getConnectionSettings() {
            // Returns itself because this class also implements SocketSettings through
            // ConnectionSettings, so the socket values live on the same object.
            return this;
        }

        @Override
        public boolean isValid() {
            // Validity is judged by PingTestSettings' shared implementation against this object's
            // values.
            return PingTestSettings.DefaultImpls.isValid(this);
        }

        public final int getRawCount() {
            return rawCount;
        }

        public final boolean getRawDoPingTest() {
            return rawDoPingTest;
        }
    }

    /**
     * Common storage for download and upload: the enabled flag and stream options live here and
     * the socket options in ConnectionSettings, all read from one JSON object per test.
     */
    public static abstract class StreamSettings extends ConnectionSettings implements StreamTestSettings {

        @SerializedName("enabled")
        @Expose
        private final boolean rawDoStreamTest;

        @SerializedName("ckSize")
        @Expose
        private final int rawCkSize;

        @SerializedName("parallelStreams")
        @Expose
        private final int rawParallelStreams;

        @SerializedName("streamDelay")
        @Expose
        private final long rawStreamDelay;

        @SerializedName("graceTime")
        @Expose
        private final double rawGraceTime;

        @SerializedName("maxTimeSeconds")
        @Expose
        private final int rawMaxTimeSeconds;

        @SerializedName("samplingMillis")
        @Expose
        private final long rawSamplingMillis;

        @SerializedName("timeAuto")
        @Expose
        private final boolean rawTimeAuto;

        /**
         * Copies every stream option from settings and passes its socket settings to the parent,
         * so an instance built from the defaults matches them in everything except the separately
         * passed enabled flag.
         */
        public StreamSettings(boolean doStreamTest, StreamTestSettings settings) {
            super(settings.getConnectionSettings());
            this.rawDoStreamTest = doStreamTest;
            this.rawCkSize = settings.getCkSize();
            this.rawParallelStreams = settings.getParallelStreams();
            this.rawStreamDelay = settings.getStreamDelay();
            this.rawGraceTime = settings.getGraceTime();
            this.rawMaxTimeSeconds = settings.getMaxTimeSeconds();
            this.rawSamplingMillis = settings.getSamplingMillis();
            this.rawTimeAuto = settings.getTimeAuto();
        }

        @Override
        public int getCkSize() {
            return rawCkSize;
        }

        @Override
        public SocketSettings getConnectionSettings() {
            // Same self-return as in PingSettings: the stream settings object doubles as its own
            // socket settings.
            return this;
        }

        @Override
        public double getGraceTime() {
            return rawGraceTime;
        }

        @Override
        public int getMaxTimeSeconds() {
            return rawMaxTimeSeconds;
        }

        @Override
        public int getParallelStreams() {
            return rawParallelStreams;
        }

        @Override
        public long getSamplingMillis() {
            return rawSamplingMillis;
        }

        @Override
        public long getStreamDelay() {
            return rawStreamDelay;
        }

        @Override
        public boolean getTimeAuto() {
            return rawTimeAuto;
        }

        @Override
        public boolean isValid() {
            return StreamTestSettings.DefaultImpls.isValid(this);
        }

        /**
         * The raw getters repeat the interface values under field-based names; within this class,
         * the enabled flag is read only through getRawDoStreamTest.
         */
        public final boolean getRawDoStreamTest() {
            return rawDoStreamTest;
        }

        public final double getRawGraceTime() {
            return rawGraceTime;
        }

        public final int getRawMaxTimeSeconds() {
            return rawMaxTimeSeconds;
        }

        public final long getRawSamplingMillis() {
            return rawSamplingMillis;
        }

        public final long getRawStreamDelay() {
            return rawStreamDelay;
        }

        public final boolean getRawTimeAuto() {
            return rawTimeAuto;
        }

        public final int getRawCkSize() {
            return rawCkSize;
        }

        public final int getRawParallelStreams() {
            return rawParallelStreams;
        }
    }

    /**
     * Socket options shared by the ping and stream tests, keyed connectTimeout, soTimeout,
     * recvBuffer and sendBuffer.
     */
    public static abstract class ConnectionSettings implements SocketSettings {

        @SerializedName("connectTimeout")
        @Expose
        private final int rawConnectTimmeout;

        @SerializedName("soTimeout")
        @Expose
        private final int rawSoTimmeout;

        @SerializedName("recvBuffer")
        @Expose
        private final int rawRecvBuffer;

        @SerializedName("sendBuffer")
        @Expose
        private final int rawSendBuffer;

        /**
         * Copies the four values out of settings at construction and keeps no reference to
         * settings.
         */
        public ConnectionSettings(SocketSettings settings) {
            this.rawConnectTimmeout = settings.getConnectTimeout();
            this.rawSoTimmeout = settings.getSoTimeout();
            this.rawRecvBuffer = settings.getRecvBuffer();
            this.rawSendBuffer = settings.getSendBuffer();
        }

        @Override
        public int getConnectTimeout() {
            return rawConnectTimmeout;
        }

        @Override
        public int getRecvBuffer() {
            return rawRecvBuffer;
        }

        @Override
        public int getSendBuffer() {
            return rawSendBuffer;
        }

        @Override
        public int getSoTimeout() {
            // The interface's socket timeout comes from the soTimeout key, stored in the field
            // rawSoTimmeout.
            return rawSoTimmeout;
        }

        public final int getRawConnectTimmeout() {
            return rawConnectTimmeout;
        }

        public final int getRawRecvBuffer() {
            return rawRecvBuffer;
        }

        public final int getRawSendBuffer() {
            return rawSendBuffer;
        }

        public final int getRawSoTimmeout() {
            return rawSoTimmeout;
        }
    }

    /**
     * Top-level speed test block; every field starts from a library default, so only the keys the
     * payload carries change behaviour.
     */
    public static final class Base {

        @SerializedName("serverDownloadUrl")
        @Expose
        private final String rawDownload = TestPoint.Default.INSTANCE.getDownloadUrl();

        @SerializedName("serverUploadUrl")
        @Expose
        private final String rawUpload = TestPoint.Default.INSTANCE.getUploadUrl();

        @SerializedName("serverPingUrl")
        @Expose
        private final String rawPing = TestPoint.Default.INSTANCE.getPingURL();

        /**
         * Defaults to an empty list, which makes getTestPointList, and so getServerList, return no
         * servers unless serverList is supplied.
         */
        @SerializedName("serverList")
        @Expose
        private final List<String> rawServerUrlList = CollectionsKt.emptyList();

        /**
         * Stored as the selector's integer value; getServerSelectorType on the outer class maps it
         * back.
         */
        @SerializedName("serverSelectorType")
        @Expose
        private final int rawServerSelector = SpeedTestSettings.Default.INSTANCE.getServerSelectorType().getValue();

        @SerializedName("icmpPingUrl")
        @Expose
        private final String rawIcmpPingUrl = IcmpPingSettings.Default.INSTANCE.getUrl();

        @SerializedName("icmpPingCount")
        @Expose
        private final int rawIcmpPingCount = IcmpPingSettings.Default.INSTANCE.getCount();

        @SerializedName("icmpPingInterval")
        @Expose
        private final double rawIcmpPingInterval = IcmpPingSettings.Default.INSTANCE.getIntervalInSeconds();

        @SerializedName("autoTestPeriodically")
        @Expose
        private final boolean rawAutoTestPeriodically = SpeedTestSettings.Default.INSTANCE.autoTestPeriodically();

        @SerializedName("mobileEnabledHourList")
        @Expose
        private final List<Integer> rawMobileEnabledHourList = SpeedTestSettings.Default.INSTANCE.getMobileEnabledHourList();

        /**
         * Connection and coverage types are kept as their integer values, mapped from the default
         * lists at construction so that the default takes the same form as the JSON; a default
         * list of two connection types becomes a list of their two value integers.
         */
        @SerializedName("connectionList")
        @Expose
        private final List<Integer> rawConnectionList = CollectionsKt.map(
                SpeedTestSettings.Default.INSTANCE.getConnectionList(),
                new Function1<ConnectionType, Integer>() {

                    @Override
                    public Integer invoke(ConnectionType connectionType) {
                        return connectionType.getValue();
                    }
                }
        );

        @SerializedName("coverageList")
        @Expose
        private final List<Integer> rawCoverageList = CollectionsKt.map(
                SpeedTestSettings.Default.INSTANCE.getCoverageList(),
                new Function1<CoverageType, Integer>() {

                    @Override
                    public Integer invoke(CoverageType coverageType) {
                        return coverageType.getValue();
                    }
                }
        );

        /**
         * Ban times for mobile, Wi-Fi and other connections, in minutes as the outer getters name
         * them.
         */
        @SerializedName("banTimeMobile")
        @Expose
        private final int rawBanTimeMobile = SpeedTestSettings.Default.INSTANCE.getBanTimeMinutesMobile();


        @SerializedName("banTimeWifi")
        @Expose
        private final int rawBanTimeWifi = SpeedTestSettings.Default.INSTANCE.getBanTimeMinutesWifi();


        @SerializedName("banTimeDefault")
        @Expose
        private final int rawBanTimeDefault = SpeedTestSettings.Default.INSTANCE.getBanTimeMinutesDefault();


        public final boolean getRawAutoTestPeriodically() {
            return rawAutoTestPeriodically;
        }

        public final int getRawBanTimeDefault() {
            return rawBanTimeDefault;
        }

        public final int getRawBanTimeMobile() {
            return rawBanTimeMobile;
        }

        public final int getRawBanTimeWifi() {
            return rawBanTimeWifi;
        }

        public final List<Integer> getRawConnectionList() {
            return rawConnectionList;
        }

        public final List<Integer> getRawCoverageList() {
            return rawCoverageList;
        }

        public final String getRawDownload() {
            return rawDownload;
        }

        public final int getRawIcmpPingCount() {
            return rawIcmpPingCount;
        }

        public final double getRawIcmpPingInterval() {
            return rawIcmpPingInterval;
        }

        public final String getRawIcmpPingUrl() {
            return rawIcmpPingUrl;
        }

        public final List<Integer> getRawMobileEnabledHourList() {
            return rawMobileEnabledHourList;
        }

        public final String getRawPing() {
            return rawPing;
        }

        public final int getRawServerSelector() {
            return rawServerSelector;
        }

        public final List<String> getRawServerUrlList() {
            return rawServerUrlList;
        }

        public final String getRawUpload() {
            return rawUpload;
        }

        public final List<ConnectionType> getConnectionList() {
            // Builds a new list on each call by passing every stored integer through
            // ConnectionType.Companion.from, so the order and any duplicates of the stored list
            // carry over.
            return CollectionsKt.map(rawConnectionList,
                    new Function1<Integer, ConnectionType>() {
                        @Override
                        public ConnectionType invoke(Integer rawType) {
                            return ConnectionType.Companion.from(rawType);
                        }
                    }
            );
        }

        public final List<CoverageType> getCoverageList() {
            // Same conversion for coverage types, through CoverageType.Companion.from.
            return CollectionsKt.map(rawCoverageList,
                    new Function1<Integer, CoverageType>() {

                        @Override
                        public CoverageType invoke(Integer rawType) {
                            return CoverageType.Companion.from(rawType);
                        }
                    }
            );
        }

        public final IcmpPingSettings getPingIcmpSettings() {
            // Anonymous view whose getters read the stored ICMP count, interval in seconds and URL
            // each time they are called.
            return new IcmpPingSettings() {

                @Override
                public int getCount() {
                    return getRawIcmpPingCount();
                }

                @Override
                public double getIntervalInSeconds() {
                    return getRawIcmpPingInterval();
                }

                @Override
                public String getUrl() {
                    return getRawIcmpPingUrl();
                }
            };
        }

        public final List<TestPoint> getTestPointList() {
            // Pairs every server entry with the single shared download, upload and ping URLs; for
            // example, serverList a, b yields two test points named a and b whose download URLs
            // are both the serverDownloadUrl value.
            return CollectionsKt.map(
                    rawServerUrlList,
                    new Function1<String, TestPoint>() {

                        @Override
                        public TestPoint invoke(String url) {
                            return new TestPointResponse(
                                    url,
                                    getRawDownload(),
                                    getRawUpload(),
                                    getRawPing()
                            );
                        }
                    }
            );
        }

        /**
         * Holder for one test point; the server list entry serves as both name and server, and
         * JSON rendering comes from TestPoint's shared implementation.
         */
        public static final class TestPointResponse implements TestPoint {

            private final String name;
            private final String downloadUrl;
            private final String uploadUrl;
            private final String pingUrl;

            public TestPointResponse(String url,
                                     String downloadUrl,
                                     String uploadUrl,
                                     String pingUrl) {
                this.name = url;
                this.downloadUrl = downloadUrl;
                this.uploadUrl = uploadUrl;
                this.pingUrl = pingUrl;
            }

            @Override
            public String getDownloadUrl() {
                return downloadUrl;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getPingURL() {
                return pingUrl;
            }

            @Override
            public String getServer() {
                // Returns the same value as getName.
                return name;
            }

            @Override
            public String getUploadUrl() {
                return uploadUrl;
            }

            @Override
            public String toJsonString() {
                return TestPoint.DefaultImpls.toJsonString(this);
            }
        }

    }

}
