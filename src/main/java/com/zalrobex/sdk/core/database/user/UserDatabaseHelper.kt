package com.zalrobex.sdk.core.database.user

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/** The database of the SDK's user: account, token, SIMs and temporal id. One helper per application. */
class UserDatabaseHelper private constructor(private val application: Context) :
    OrmLiteSqliteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        entities.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        entities.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    companion object {
        const val DATABASE_NAME = "weplan_user.db"
        const val DATABASE_VERSION = 1

        /** The tables of the user's database. */
        internal val entities: List<Class<*>> = listOf(AccountInfo::class.java, AccessToken::class.java,
            SdkSim::class.java, TemporalIdEntity::class.java, UserInfoEntity::class.java)

        @Volatile
        private var helper: UserDatabaseHelper? = null

        fun get(context: Context): OrmLiteSqliteOpenHelper = synchronized(this) {
            helper?.takeIf { it.application === context.applicationContext }
                ?: UserDatabaseHelper(context.applicationContext).also { helper = it }
        }
    }
}
