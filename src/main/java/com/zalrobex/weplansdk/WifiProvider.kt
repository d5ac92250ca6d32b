package com.zalrobex.weplansdk

/** The provider that serves a Wi-Fi network's public IP range, kept for the network until it expires. */
interface WifiProvider {
    val wifiBssid: String
    val privateIp: String
    val expiresAtMillis: Long
    val wifiProviderId: Int
    val wifiProviderName: String
    val ipRangeStart: String
    val ipRangeEnd: String
}

/** The stored Wi-Fi providers; a network whose range the server does not know is kept under an unknown BSSID. */
interface WifiProviderDataSource {
    fun deleteAll()
    fun deleteExpired()
    fun getByBssid(bssid: String): WifiProvider?
    fun getUnknownWifiProviderByIp(ip: String): WifiProvider?
    fun save(wifiProvider: WifiProvider)
}
