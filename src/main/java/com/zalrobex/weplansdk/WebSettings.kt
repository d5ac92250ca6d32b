package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** How long a web page's load is awaited on one kind of network. */
interface WebAnalysisSettings {
    val loadWaitTimeMillis: Long
    val maxWaitTimeMillis: Long

    fun toJsonString(): String

    object WebAnalysisSettingsDefaults : WebAnalysisSettings {
        override val loadWaitTimeMillis = 2_000L
        override val maxWaitTimeMillis = 20_000L

        override fun toJsonString() = WebAnalysisSettingsHelper.toJsonString(this)
    }

    object JsonParser {
        fun parse(json: String): WebAnalysisSettings? =
            GsonFactory.create(listOf(WebAnalysisSettings::class.java)).fromJson(json, WebAnalysisSettings::class.java)
    }

    object WebAnalysisSettingsHelper {
        private val gson by lazy { GsonFactory.create(listOf(WebAnalysisSettings::class.java)) }

        @JvmStatic
        fun toJsonString(settings: WebAnalysisSettings): String = gson.toJson(settings, WebAnalysisSettings::class.java)
    }
}

/** Which pages the web KPI loads, how long a failing one is banned, and the wait per network. */
interface WebSettings {
    fun getUrlList(): List<String>

    fun getBanTimeInMinutes(): Int

    fun saveRawTimingInfo(): Boolean

    fun get2gWebAnalysisSettings(): WebAnalysisSettings

    fun get3gWebAnalysisSettings(): WebAnalysisSettings

    fun get4gWebAnalysisSettings(): WebAnalysisSettings

    fun get5gWebAnalysisSettings(): WebAnalysisSettings

    fun getWifiWebAnalysisSettings(): WebAnalysisSettings

    object WebSettingsDefaults : WebSettings {
        override fun getUrlList() = emptyList<String>()

        override fun getBanTimeInMinutes() = 60

        override fun saveRawTimingInfo() = false

        override fun get2gWebAnalysisSettings() = WebAnalysisSettings.WebAnalysisSettingsDefaults

        override fun get3gWebAnalysisSettings() = WebAnalysisSettings.WebAnalysisSettingsDefaults

        override fun get4gWebAnalysisSettings() = WebAnalysisSettings.WebAnalysisSettingsDefaults

        override fun get5gWebAnalysisSettings() = WebAnalysisSettings.WebAnalysisSettingsDefaults

        override fun getWifiWebAnalysisSettings() = WebAnalysisSettings.WebAnalysisSettingsDefaults
    }
}

/** The web settings as the server's KPI config gives them. */
interface WebSettings2 : WebSettings {
    object WebSettingsDefaults : WebSettings by WebSettings.WebSettingsDefaults
}

interface WebSettingsRepository {
    fun getSettings(): WebSettings

    fun setSettings(settings: WebSettings)

    fun getAnalysisDate(): WeplanDate

    fun setAnalysisDate(date: WeplanDate)
}
