/*
 * Stores key-value preferences as rows in an ORM table, one row per key, with the value kept as
 * text. Each read and write runs as a background task while the caller blocks on a latch for up to
 * three seconds, so callers see a synchronous API. Getters parse the stored text back into the
 * requested type.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.PreferencesManager
import java.sql.SQLException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SqlPreferenceDataSource(context: Context): SdkDataOrmLiteBasicDataSource<SdkPreferenceEntity>(
    context, SdkPreferenceEntity::class.java
), PreferencesManager {

    private fun createDefault(key: String): SdkPreferenceEntity {
        return SdkPreferenceEntity().invoke(key)
    }

    private fun savePreferenceEntity(entity: SdkPreferenceEntity) {
        // The wait ends after three seconds whether or not the save finished, and no outcome is
        // reported.
        val latch = CountDownLatch(1)
        doAsync {
            saveRaw(entity)
            latch.countDown()
        }
        latch.await(3L, TimeUnit.SECONDS)
    }

    private fun <TYPE> savePreference(key: String, value: TYPE) {
        // Starts from the existing row for the key, or a fresh default one, and stores the value
        // as its toString text; for example, true becomes "true".
        getPreference(key).apply {
            update(value.toString())
            savePreferenceEntity(this)
        }
    }

    private fun getPreference(key: String): SdkPreferenceEntity {
        val latch = CountDownLatch(1)
        var result: SdkPreferenceEntity? = null
        doAsync {
            try {
                result = dao.queryBuilder().where().eq("key", key).queryForFirst() ?: createDefault(key)
            } catch (ormException: SQLException) {
                Logger.Log.error(ormException, "Error getting Preference $key")
            }
            latch.countDown()
        }
        latch.await(3L, TimeUnit.SECONDS)
        // A default entity is returned when no row matches, when the query throws, or when the
        // three-second wait runs out.
        return result ?: createDefault(key)
    }

    override fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean {
        // toBoolean gives true only for "true" in any letter case, so other stored text reads as
        // false. The default applies only when no value is stored.
        return this.getPreference(key).value?.toBoolean() ?: defaultValue
    }

    override fun getLongPreference(key: String, defaultValue: Long): Long {
        return this.getPreference(key).value?.toLong() ?: defaultValue
    }

    override fun getStringPreference(key: String, defaultValue: String?): String? {
        return this.getPreference(key).value ?: defaultValue
    }

    override fun saveBooleanPreference(key: String, value: Boolean) {
        savePreference(key, value)
    }

    override fun saveLongPreference(key: String, value: Long) {
        savePreference(key, value)
    }

    override fun saveStringPreference(key: String, value: String) {
        savePreference(key, value)
    }
}
