package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.google.gson.Gson
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.sdk.core.repository.server.datasource.api.response.SdkConfigResponse
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.SdkConfig

/** The SDK's config as the server last gave it, kept as its JSON in the `sdk_config` table. */
@DatabaseTable(tableName = "sdk_config")
class SdkConfigEntity : SdkConfig {
    @DatabaseField(columnName = "_id", generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "timestamp")
    var timestamp: Long = 0
        private set

    @DatabaseField(columnName = "config")
    private var config: String = "{}"

    private val parsed by lazy { gson.fromJson(config, SdkConfigResponse::class.java) }

    /** Fills this row with [value], as of now. */
    operator fun invoke(value: SdkConfig) = apply {
        config = gson.toJson(value)
        timestamp = WeplanDateUtils.nowMillis()
    }

    override val alarmSettings get() = parsed.alarmSettings
    override val dataInfoSettings get() = parsed.dataInfoSettings
    override val firehoseSettings get() = parsed.firehoseSettings
    override val mobilityIntervalSettings get() = parsed.mobilityIntervalSettings
    override val profileMobilityLocationSettings get() = parsed.profileMobilityLocationSettings
    override val remoteSettings get() = parsed.remoteSettings
    override val sensorListWindowSettings get() = parsed.sensorListWindowSettings
    override val temporalIdSettings get() = parsed.temporalIdSettings
    override val throughputSamplingSettings get() = parsed.throughputSamplingSettings
    override val trigger get() = parsed.trigger
    override val wifiProviderSettings get() = parsed.wifiProviderSettings

    private companion object {
        val gson = Gson()
    }
}
