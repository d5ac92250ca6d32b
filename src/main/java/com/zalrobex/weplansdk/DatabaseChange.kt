package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.utils.date.WeplanDate

/** One step of the SDK database's upgrade: brings the schema to one version. */
interface DatabaseChange {
    fun migrate()
}

/** The version and subscription that a stored row was made with, carried over when its table is rebuilt. */
interface SyncInfo {
    val sdkVersion: Int
    val sdkVersionName: String
    val subscriptionId: Int
}

/** The relation ids of the account that older versions kept in the SDK database. */
interface AccountInfo {
    val creationDate: Long
    val weplanAccountId: Int
    val relationLinePlanId: Int
    val relationWeplanDeviceId: Int
    val isOptIn: Boolean
}

typealias CallStatusEnum = CallStatus
typealias NrStateEnum = NrState
typealias DuplexModeEnum = DuplexMode

class AccountSync {
    /** Keeps the account in the user database, where the login reads it. */
    class Storage(private val context: Context) {
        fun save(
            username: String, password: String, creationDate: WeplanDate, weplanAccountId: Int,
            relationWeplanDeviceId: Int, relationLinePlanId: Int, optIn: Boolean
        ) {
            SqlSdkAccountDataSource(context).update(object : SdkAccount {
                override val username = username
                override val password = password
                override val creationDate = creationDate
                override val weplanAccountId = weplanAccountId
                override val isOptIn = optIn
                override val activeSdkSubscriptionList: List<SdkSubscription> = listOf(object : SdkSubscription {
                    override fun getRelationLinePlanId() = relationLinePlanId
                    override fun getRelationWeplanDeviceId() = relationWeplanDeviceId
                })
            })
        }
    }
}
