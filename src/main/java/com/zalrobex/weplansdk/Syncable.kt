package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/** A stored KPI row that waits to be uploaded: when and on which SIM it was taken, by which SDK version. */
interface Syncable {
    fun getSdkVersion(): Int
    fun getSdkVersionName(): String
    fun getSimConnectionStatus(): SimConnectionStatus
    fun getDate(): WeplanDate
    fun getSubscriptionId(): Int
}
