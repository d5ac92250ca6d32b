package com.zalrobex.weplansdk

/** How long the SDK's stored data counts as valid, and whether older data may be deleted. */
interface DataInfoSettings {
    fun canDeleteOldData(): Boolean

    fun getDaysToConsiderDataValid(): Int

    object Default : DataInfoSettings {
        override fun canDeleteOldData() = true

        override fun getDaysToConsiderDataValid() = 30
    }

    object DataInfoDefaults : DataInfoSettings by Default
}

interface DataInfoSettingsRepository {
    var settings: DataInfoSettings
}
