package com.zalrobex.weplansdk

/** Keeps one kind of the SDK's settings: the stored ones, else the defaults. */
interface SettingsRepository<T> {
    fun getSettings(): T

    fun saveSettings(settings: T)
}
