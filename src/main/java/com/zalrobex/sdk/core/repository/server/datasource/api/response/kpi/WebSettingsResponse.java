/*
 * Holds web browsing test settings read from a server response through Gson and exposes them
 * through WebSettings2. The JSON is nested: a "base" object carries the URL list, ban time and
 * timing flag, and one profile object per network type (2G, 3G, 4G, 5G, Wifi) carries a load wait
 * and a maximum wait time. Each nested class starts from its own defaults in its no-argument
 * constructor, and the outer constructor creates all six, so a response that omits a whole section
 * still has default values for it. The interface getters read straight through to these nested
 * objects without filtering or converting.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi;

import com.zalrobex.weplansdk.WebAnalysisSettings;
import com.zalrobex.weplansdk.WebSettings2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WebSettingsResponse implements WebSettings2 {

    /**
     * Maps the "base" JSON object; field names differ from the wire keys, so rawBanTimeInMinutes
     * comes from "banTime" and rawSaveTiming from "syncTimingInfo".
     */
    public final static class BaseWebSettingsResponse {

        @Expose
        @SerializedName("urlList")
        private final List<String> rawUrlList;

        @Expose
        @SerializedName("banTime")
        private final int rawBanTimeInMinutes;

        @Expose
        @SerializedName("syncTimingInfo")
        private final boolean rawSaveTiming;

        /**
         * Gson runs this before reading the base object, so keys absent from it keep
         * WebSettingsDefaults values; the outer constructor also calls it for responses with no
         * base object at all.
         */
        public BaseWebSettingsResponse() {
            rawUrlList = WebSettings2.WebSettingsDefaults.INSTANCE.getUrlList();
            rawBanTimeInMinutes = WebSettings2.WebSettingsDefaults.INSTANCE.getBanTimeInMinutes();
            rawSaveTiming = WebSettings2.WebSettingsDefaults.INSTANCE.saveRawTimingInfo();
        }

        public final List<String> getRawUrlList() {
            return rawUrlList;
        }

        public final int getRawBanTimeInMinutes() {
            return rawBanTimeInMinutes;
        }

        public final boolean getRawSaveTiming() {
            return rawSaveTiming;
        }
    }

    /**
     * One per-network profile; both times are in milliseconds, as the wire keys loadWaitMillis and
     * maxWaitMillis state, and the interface getters return them unchanged.
     */
    public final static class AnalysisResponse implements WebAnalysisSettings {

        @Expose
        @SerializedName("loadWaitMillis")
        private final long rawLoadWaitTime;

        @Expose
        @SerializedName("maxWaitMillis")
        private final long rawMaxWaitTime;

        /**
         * A profile that arrives with only one of its two keys keeps the
         * WebAnalysisSettingsDefaults value for the other.
         */
        public AnalysisResponse() {
            rawLoadWaitTime = WebAnalysisSettings.WebAnalysisSettingsDefaults.INSTANCE.getLoadWaitTimeMillis();
            rawMaxWaitTime = WebAnalysisSettings.WebAnalysisSettingsDefaults.INSTANCE.getMaxWaitTimeMillis();
        }

        public final long getRawLoadWaitTime() {
            return rawLoadWaitTime;
        }

        public final long getRawMaxWaitTime() {
            return rawMaxWaitTime;
        }

        @Override
        public long getLoadWaitTimeMillis() {
            return rawLoadWaitTime;
        }

        @Override
        public long getMaxWaitTimeMillis() {
            return rawMaxWaitTime;
        }

        @Override
        public String toJsonString() {
            // JSON output goes through WebAnalysisSettingsHelper with this instance rather than
            // through Gson field mapping here.
            return WebAnalysisSettings.WebAnalysisSettingsHelper.toJsonString(this);
        }
    }

    @Expose
    @SerializedName("base")
    private final BaseWebSettingsResponse base;

    @Expose
    @SerializedName("profile2g")
    private final AnalysisResponse raw2gWebAnalysisSettings;

    @Expose
    @SerializedName("profile3g")
    private final AnalysisResponse raw3gWebAnalysisSettings;

    @Expose
    @SerializedName("profile4g")
    private final AnalysisResponse raw4gWebAnalysisSettings;

    @Expose
    @SerializedName("profile5g")
    private final AnalysisResponse raw5gWebAnalysisSettings;

    @Expose
    @SerializedName("profileWifi")
    private final AnalysisResponse rawWifiWebAnalysisSettings;

    public final BaseWebSettingsResponse getBase() {
        return base;
    }

    public final AnalysisResponse getRaw2gWebAnalysisSettings() {
        return raw2gWebAnalysisSettings;
    }

    public final AnalysisResponse getRaw3gWebAnalysisSettings() {
        return raw3gWebAnalysisSettings;
    }

    public final AnalysisResponse getRaw4gWebAnalysisSettings() {
        return raw4gWebAnalysisSettings;
    }

    public final AnalysisResponse getRaw5gWebAnalysisSettings() {
        return raw5gWebAnalysisSettings;
    }

    public final AnalysisResponse getRawWifiWebAnalysisSettings() {
        return rawWifiWebAnalysisSettings;
    }

    /**
     * Creates a separate default instance for every section, so each field holds a value even when
     * its key is absent from the response, and no two profiles share one object.
     */
    public WebSettingsResponse() {
        base = new BaseWebSettingsResponse();
        raw2gWebAnalysisSettings = new AnalysisResponse();
        raw3gWebAnalysisSettings = new AnalysisResponse();
        raw4gWebAnalysisSettings = new AnalysisResponse();
        raw5gWebAnalysisSettings = new AnalysisResponse();
        rawWifiWebAnalysisSettings = new AnalysisResponse();
    }

    @Override
    public List<String> getUrlList() {
        // Base values are read through the nested object on each call, so whatever Gson wrote into
        // base is returned as is.
        return base.getRawUrlList();
    }

    @Override
    public int getBanTimeInMinutes() {
        return base.getRawBanTimeInMinutes();
    }

    @Override
    public boolean saveRawTimingInfo() {
        return base.getRawSaveTiming();
    }

    @Override
    public WebAnalysisSettings get2gWebAnalysisSettings() {
        // Returns the profile object itself, typed as the interface, so callers share this
        // instance rather than receiving a copy.
        return raw2gWebAnalysisSettings;
    }

    @Override
    public WebAnalysisSettings get3gWebAnalysisSettings() {
        return raw3gWebAnalysisSettings;
    }

    @Override
    public WebAnalysisSettings get4gWebAnalysisSettings() {
        return raw4gWebAnalysisSettings;
    }

    @Override
    public WebAnalysisSettings get5gWebAnalysisSettings() {
        return raw5gWebAnalysisSettings;
    }

    @Override
    public WebAnalysisSettings getWifiWebAnalysisSettings() {
        return rawWifiWebAnalysisSettings;
    }

}
