package com.zalrobex.sdk.core.database.sdk

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkDatabaseUpgradeTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun SQLiteDatabase.tables(): Set<String> =
        rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toSet() }

    @Test
    fun aVersionOneDatabaseIsUpgradedToTheFreshTablesWithItsRowsCarriedOver() {
        val helper = SdkDatabaseHelper.getHelper(context)
        val freshTables = helper.writableDatabase.tables()
        helper.close()
        val file = context.getDatabasePath(SdkDatabaseHelper.DATABASE_NAME)
        SQLiteDatabase.deleteDatabase(file)

        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE account_info (_id INTEGER PRIMARY KEY, username TEXT, password TEXT, creation_timestamp INTEGER, id_weplan_account INTEGER, id_relation_line_plan INTEGER, id_relation_weplan_device INTEGER)")
            execSQL("INSERT INTO account_info VALUES (1, ?, ?, 1600000000000, 7, 3, 5)", arrayOf("user-1", "secret-1"))
            execSQL("CREATE TABLE access_token (_id INTEGER PRIMARY KEY, token TEXT)")
            execSQL("CREATE TABLE wifi_provider (_id INTEGER PRIMARY KEY, expires_at INTEGER, provider_id INTEGER, provider_name TEXT)")
            execSQL("CREATE TABLE app_usage (_id INTEGER PRIMARY KEY, timestamp INTEGER, timezone TEXT)")
            execSQL("CREATE TABLE app_cell_traffic (_id INTEGER PRIMARY KEY, timestamp INTEGER, timezone TEXT)")
            execSQL("CREATE TABLE cell_data (_id INTEGER PRIMARY KEY, timestamp INTEGER, timezone TEXT, network INTEGER, coverage INTEGER, connection INTEGER, granularity INTEGER, duration INTEGER, bytes_in INTEGER, bytes_out INTEGER)")
            execSQL("INSERT INTO cell_data (timestamp, timezone, network, coverage, connection, granularity, duration, bytes_in, bytes_out) VALUES (1600000000000, 'UTC', 13, 3, 1, 15, 900000, 1234, 567)")
            version = 1
            close()
        }

        val upgraded = helper.writableDatabase
        assertEquals(freshTables, upgraded.tables())
        upgraded.rawQuery("SELECT bytes_in, bytes_out, duration FROM cell_data", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(listOf(1234L, 567L, 900000L), listOf(it.getLong(0), it.getLong(1), it.getLong(2)))
        }
        val account = SqlSdkAccountDataSource(context).get()!!
        assertEquals(listOf("user-1", "secret-1"), listOf(account.username, account.password))
        assertEquals(7, account.weplanAccountId)
    }
}
