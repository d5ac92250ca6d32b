package com.zalrobex.weplansdk

import com.google.gson.Gson

internal class WifiProviderSettingsRepository(
    private val preferences: PreferencesManager
) : WifiProviderSettingsSource {

    companion object {
        private const val key = "wifiProviderSettings"
    }

    private val gson: Gson by lazy {
        GsonFactory.create(listOf(WifiProviderSettings::class.java))
    }

    private var cachedSettings: WifiProviderSettings? = null


    private fun loadSettings(): WifiProviderSettings {
        val settingsRaw = preferences.getStringPreference(key, "")

        return if (settingsRaw.length > 0) {
            gson.fromJson(settingsRaw, WifiProviderSettings::class.java)
        } else {
            WifiProviderSettings.DefaultWifiProviderSettings
        }
    }

    override fun setSettings(settings: WifiProviderSettings) {
        preferences.saveStringPreference(
            key,
            gson.toJson(settings, WifiProviderSettings::class.java)
        )

        cachedSettings = null
    }

    @Synchronized
    override fun getSettings(): WifiProviderSettings {

        return cachedSettings
            ?: let {
                val settings = loadSettings()
                cachedSettings = settings
                settings
            }
    }
}
