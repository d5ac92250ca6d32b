package com.zalrobex.weplansdk

/** The temporal id's settings: how many days an id lasts, and whether the real account's info goes with it. */
interface TemporalIdSettings {
    val isRealAccountInfoEnabled: Boolean
    val validDays: Int

    object Default : TemporalIdSettings {
        override val isRealAccountInfoEnabled = false
        override val validDays = 7
    }

    object TemporalIdSettingsDefaults : TemporalIdSettings by Default
}
