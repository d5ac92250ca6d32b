package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** Where the SDK asks for its public IP, and how long Wi-Fi provider answers last. */
interface WifiProviderSettings {
    val isSsidInfoEnabled: Boolean
    val remoteDatabaseDate: WeplanDate
    val ipProviderUrlList: List<String>
    val validDaysForUnknownWifi: Int

    fun canUseWifiIdentityInfo(): Boolean = WifiProviderSettingsHelper.canUseWifiIdentityInfo(this)

    object DefaultWifiProviderSettings : WifiProviderSettings {
        override val isSsidInfoEnabled = false
        override val remoteDatabaseDate = WeplanDate(0L)
        override val ipProviderUrlList = emptyList<String>()
        override val validDaysForUnknownWifi = 7
    }

    object WifiProviderSettingsHelper {
        /** The network's name may go with the provider lookup only when the settings allow it. */
        @JvmStatic
        fun canUseWifiIdentityInfo(settings: WifiProviderSettings) = settings.isSsidInfoEnabled
    }
}

interface WifiProviderSettingsSource {
    fun getSettings(): WifiProviderSettings

    fun setSettings(settings: WifiProviderSettings)
}
