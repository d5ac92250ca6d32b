/*
 * Holds server-supplied throughput settings that Gson parses: one base block plus optional
 * profiles for 2G, 3G, 4G, 5G and Wi-Fi. Only fields marked with Expose map to JSON keys, and they
 * do so under their SerializedName names. Any key missing from the payload keeps the value set
 * when the object was constructed. Callers read the settings through the ProfileThroughputSettings
 * interface, whose get method picks a profile through the interface's shared implementation. The
 * raw getters return the same parsed objects under their concrete types.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.ConnectionType;
import com.zalrobex.weplansdk.BaseThroughputSettings;
import com.zalrobex.weplansdk.NetworkInfo;
import com.zalrobex.weplansdk.ProfileThroughputSettings;
import com.zalrobex.weplansdk.ThroughputSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProfileThroughputSettingsResponse implements ProfileThroughputSettings {

    /**
     * Starts as a BaseThroughput with default values, so a payload without a base key still yields
     * usable base settings.
     */
    @SerializedName("base")
    @Expose
    private final BaseThroughput rawBase = new BaseThroughput();

    /**
     * Each profile field stays null when its key is absent, and the matching interface getter then
     * returns null too.
     */
    @SerializedName("profile2G")
    @Expose
    private ProfileThroughput rawProfile2G;

    @SerializedName("profile3G")
    @Expose
    private ProfileThroughput rawProfile3G;

    @SerializedName("profile4G")
    @Expose
    private ProfileThroughput rawProfile4G;

    @SerializedName("profile5G")
    @Expose
    private ProfileThroughput rawProfile5G;

    @SerializedName("profileWifi")
    @Expose
    private ProfileThroughput rawProfileWifi;

    @Override
    public ThroughputSettings get(ConnectionType connection, NetworkInfo toNetworkInfo) {
        // Delegates to the interface's shared implementation, passing this instance with the
        // connection and network info; the rule for choosing a profile lives there.
        return ProfileThroughputSettings.DefaultImpls.get(this, connection, toNetworkInfo);
    }

    @Override
    public BaseThroughputSettings getBaseSettings() {
        // Falls back to the shared default when rawBase is null, for instance when Gson assigns it
        // from an explicit JSON null.
        return rawBase == null ? BaseThroughputSettings.Default.INSTANCE : rawBase;
    }

    @Override
    public ThroughputSettings getProfile2G() {
        return rawProfile2G;
    }

    @Override
    public ThroughputSettings getProfile3G() {
        return rawProfile3G;
    }

    @Override
    public ThroughputSettings getProfile4G() {
        return rawProfile4G;
    }

    @Override
    public ThroughputSettings getProfile5G() {
        return rawProfile5G;
    }

    @Override
    public ThroughputSettings getProfileWifi() {
        return rawProfileWifi;
    }

    public final BaseThroughput getRawBase() {
        return rawBase;
    }

    public final ProfileThroughput getRawProfile2G() {
        return rawProfile2G;
    }

    public final ProfileThroughput getRawProfile3G() {
        return rawProfile3G;
    }

    public final ProfileThroughput getRawProfile4G() {
        return rawProfile4G;
    }

    public final ProfileThroughput getRawProfile5G() {
        return rawProfile5G;
    }

    public final ProfileThroughput getRawProfileWifi() {
        return rawProfileWifi;
    }

    /**
     * Limits for one profile: byte thresholds, a snapshot cap, an empty-snapshot count and minimum
     * session bytes. ThroughputSettings exposes them under getter names worded differently from
     * the JSON keys.
     */
    public static final class ProfileThroughput implements ThroughputSettings {

        @SerializedName("thresholdDownload")
        @Expose
        private final long thresholdDownload;

        @SerializedName("thresholdUpload")
        @Expose
        private final long thresholdUpload;

        @SerializedName("maxSnapshots")
        @Expose
        private final int maxSnapshots;

        /**
         * Non-final with an inline 0, unlike the other fields, so a profile that omits this key
         * reports 0 from getMaxInvalidEventsPerSession.
         */
        @SerializedName("emptySnapshotsSessionEndCount")
        @Expose
        private int emptySnapshotsSessionEndCount = 0;

        @SerializedName("minSessionBytesDownload")
        @Expose
        private final long minSessionBytesDownload;

        @SerializedName("minSessionBytesUpload")
        @Expose
        private final long minSessionBytesUpload;

        // Assigned here rather than inline so that Gson-deserialized values are not replaced by inlined constants
        public ProfileThroughput() {
            // Maximum values serve as defaults for omitted keys; for example, a profile giving
            // only thresholdDownload = 1000 keeps thresholdUpload, maxSnapshots and both minimum
            // byte counts at their maximums.
            thresholdDownload = Long.MAX_VALUE;
            thresholdUpload = Long.MAX_VALUE;
            maxSnapshots = Integer.MAX_VALUE;
            minSessionBytesDownload = Long.MAX_VALUE;
            minSessionBytesUpload = Long.MAX_VALUE;
        }

        @Override
        public int getMaxInvalidEventsPerSession() {
            // The interface's invalid-event limit is served from the emptySnapshotsSessionEndCount
            // key.
            return emptySnapshotsSessionEndCount;
        }

        @Override
        public int getMaxSnapshotsPerSession() {
            return maxSnapshots;
        }

        @Override
        public long getMinTotaDownloadBytes() {
            // Maps the minSessionBytesDownload key onto the interface's minimum total download
            // bytes; the upload getter below mirrors it.
            return minSessionBytesDownload;
        }

        @Override
        public long getMinTotaUploadBytes() {
            return minSessionBytesUpload;
        }

        @Override
        public long getThresholdDownloadBytes() {
            return thresholdDownload;
        }

        @Override
        public long getThresholdUploadBytes() {
            return thresholdUpload;
        }

        @Override
        public boolean isDefaultSetting() {
            // Default detection and JSON rendering come from the interface's shared
            // implementations, applied to this object.
            return ThroughputSettings.DefaultImpls.isDefaultSetting(this);
        }

        @Override
        public String toJsonString() {
            return ThroughputSettings.DefaultImpls.toJsonString(this);
        }

        /**
         * These getters return the same values as the interface getters above, under names that
         * follow the JSON keys.
         */
        public final long getThresholdDownload() {
            return thresholdDownload;
        }

        public final long getThresholdUpload() {
            return thresholdUpload;
        }

        public final int getMaxSnapshots() {
            return maxSnapshots;
        }

        public final int getEmptySnapshotsSessionEndCount() {
            return emptySnapshotsSessionEndCount;
        }

        public final long getMinSessionBytesDownload() {
            return minSessionBytesDownload;
        }

        public final long getMinSessionBytesUpload() {
            return minSessionBytesUpload;
        }

    }

    /**
     * Base settings shared across profiles; saveBytesHistogram starts from the default settings'
     * value, computed at run time rather than being a constant, so Gson can replace it when the
     * key is present.
     */
    public static final class BaseThroughput implements BaseThroughputSettings {

        @Expose
        @SerializedName("saveBytesHistogram")
        private final boolean saveBytesHistogram =
                BaseThroughputSettings.Default.INSTANCE.saveBytesHistogram();

        @Override
        public boolean saveBytesHistogram() {
            return saveBytesHistogram;
        }

        public final boolean getSaveBytesHistogram() {
            return saveBytesHistogram;
        }

        @Override
        public String toJsonString() {
            return BaseThroughputSettings.DefaultImpls.toJsonString(this);
        }
    }
}
