package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.weplansdk.WifiProvider

/** A stored Wi-Fi provider (table wifi_provider). */
@DatabaseTable(tableName = "wifi_provider")
class WifiProviderEntity : WifiProvider {
    @DatabaseField(columnName = "_id", generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "wifi_bssid")
    override var wifiBssid: String = ""

    @DatabaseField(columnName = "private_ip")
    override var privateIp: String = ""

    @DatabaseField(columnName = "expires_at")
    override var expiresAtMillis: Long = 0

    @DatabaseField(columnName = "provider_id")
    override var wifiProviderId: Int = 0

    @DatabaseField(columnName = "provider_name")
    override var wifiProviderName: String = ""

    @DatabaseField(columnName = "range_start")
    override var ipRangeStart: String = ""

    @DatabaseField(columnName = "range_end")
    override var ipRangeEnd: String = ""

    operator fun invoke(wifiProvider: WifiProvider): WifiProviderEntity = apply {
        wifiBssid = wifiProvider.wifiBssid
        privateIp = wifiProvider.privateIp
        expiresAtMillis = wifiProvider.expiresAtMillis
        wifiProviderId = wifiProvider.wifiProviderId
        wifiProviderName = wifiProvider.wifiProviderName
        ipRangeStart = wifiProvider.ipRangeStart
        ipRangeEnd = wifiProvider.ipRangeEnd
    }
}
