package com.zalrobex.weplansdk

/** Whether the SDK may stream to its Firehose backend over mobile data, and stream the login trigger. */
interface FirehoseSettings {
    fun canSyncToFirehoseWithMobileData(): Boolean

    fun canStreamTriggerLogin(): Boolean
}

/** How long the SDK waits before asking for remote settings, and how often it samples the cell identity. */
interface RemoteSettings {
    fun getRemoteSettingsDelay(): Long

    fun getCellIdentitySampleTime(): Long
}
