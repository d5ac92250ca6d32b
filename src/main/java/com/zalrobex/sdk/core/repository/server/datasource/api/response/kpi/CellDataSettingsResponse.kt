/*
 * Reads the cell and Wi-Fi signal threshold lists from the KPI settings JSON and exposes each one
 * as a DbmRange. Gson fills the raw integer lists. Each getter parses its own list through
 * DbmRange.DbmRangeParser only on its first call and returns the cached result afterwards.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.weplansdk.CellDataSettings
import com.zalrobex.weplansdk.DbmRange
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class CellDataSettingsResponse : CellDataSettings {

    /**
     * Each list defaults to empty when its key is missing, and that empty list is what gets
     * parsed.
     */
    @Expose
    @SerializedName("nrDbmRanges")
    private val nrDbmRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("lteDbmRanges")
    private val lteDbmRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("wcdmaRscpRanges")
    private val wcdmaRscpRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("wcdmaRssiRanges")
    private val wcdmaRssiRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("gsmDbmRanges")
    private val gsmDbmRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("cdmaDbmRanges")
    private val cdmaDbmRanges: List<Int> = emptyList()

    @Expose
    @SerializedName("wifiRssiRanges")
    private val wifiRssiRanges: List<Int> = emptyList()

    /**
     * The lazy blocks read the fields when first evaluated, not at construction, so they see the
     * values Gson writes after construction. A getter called before deserialization finishes would
     * cache the result of parsing the empty defaults.
     */
    private val lazyNrDbmRanges = lazy { DbmRange.DbmRangeParser.parse(nrDbmRanges) }
    private val lazyLteDbmRanges = lazy { DbmRange.DbmRangeParser.parse(lteDbmRanges) }
    private val lazyWcdmaRscpRanges = lazy { DbmRange.DbmRangeParser.parse(wcdmaRscpRanges) }
    private val lazyWcdmaRssiRanges = lazy { DbmRange.DbmRangeParser.parse(wcdmaRssiRanges) }
    private val lazyGsmDbmRanges = lazy { DbmRange.DbmRangeParser.parse(gsmDbmRanges) }
    private val lazyCdmaDbmRanges = lazy { DbmRange.DbmRangeParser.parse(cdmaDbmRanges) }
    private val lazyWifiRssiRanges = lazy { DbmRange.DbmRangeParser.parse(wifiRssiRanges) }

    override fun getCdmaDbmRangeThresholds(): DbmRange? = lazyCdmaDbmRanges.value
    override fun getGsmDbmRangeThresholds(): DbmRange? = lazyGsmDbmRanges.value
    override fun getLteDbmRangeThresholds(): DbmRange? = lazyLteDbmRanges.value
    override fun getNrDbmRangeThresholds(): DbmRange? = lazyNrDbmRanges.value
    override fun getWcdmaRscpRangeThresholds(): DbmRange? = lazyWcdmaRscpRanges.value
    override fun getWcdmaRssiRangeThresholds(): DbmRange? = lazyWcdmaRssiRanges.value
    override fun getWifiRssiRangeThresholds(): DbmRange? = lazyWifiRssiRanges.value
}
