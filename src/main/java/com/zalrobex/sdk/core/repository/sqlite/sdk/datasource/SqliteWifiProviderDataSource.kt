/*
 * Persists Wi-Fi provider records in an ORM table and looks them up by bssid or by private IP,
 * newest row id first. Saving converts the domain object into an entity before storing it. Each
 * query catches SQL errors, logs them, and returns null, an empty list or nothing. One fixed bssid
 * value marks the records that both the IP lookup and the expiry cleanup act on.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.WifiProvider
import com.zalrobex.weplansdk.WifiProviderDataSource
import java.sql.SQLException

class SqliteWifiProviderDataSource(context: Context)
    : SdkDataOrmLiteBasicDataSource<WifiProviderEntity>(context, WifiProviderEntity::class.java)
    , WifiProviderDataSource {

    override fun deleteAll() {
        try {
            // With no where clause, the builder removes every row in the table.
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.delete()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error in deleteAll")
        }
    }

    override fun deleteExpired() {
        try {
            // Only rows with that fixed bssid whose expires_at is earlier than the current time in
            // milliseconds are removed. Rows with any other bssid stay, whatever their expiry.
            val deleteBuilder = dao.deleteBuilder()

            deleteBuilder.where()
                .eq("wifi_bssid", "02:00:00:00:00:00").and()
                .lt("expires_at", WeplanDateUtils.nowMillis())

            deleteBuilder.delete()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error in deleteExpired")
        }
    }

    fun getAll(): List<WifiProvider> {
        return try {
            // Descending id order lists the most recently inserted rows first.
            dao
                .queryBuilder()
                .orderBy("_id", false)
                .query()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting $typeParameterClass")
            emptyList()
        }
    }

    override fun getByBssid(bssid: String): WifiProvider? {
        return try {
            // Descending id order with queryForFirst returns the most recently inserted row when a
            // bssid was stored more than once.
            dao
                .queryBuilder()
                .orderBy("_id", false)
                .where()
                .eq("wifi_bssid", bssid).queryForFirst()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting $typeParameterClass by bssid: $bssid")
            null
        }
    }

    override fun getUnknownWifiProviderByIp(ip: String): WifiProvider? {
        return try {
            // Matches only rows that carry the fixed bssid, so a provider stored under any other
            // bssid is not found by IP.
            dao
                .queryBuilder()
                .orderBy("_id", false)
                .where().eq("private_ip", ip).and()
                .eq("wifi_bssid", "02:00:00:00:00:00")
                .queryForFirst()
        } catch (ormException: SQLException) {
            Logger.Log.error(ormException, "Error getting $typeParameterClass by ip: $ip")
            null
        }
    }

    override fun save(wifiProvider: WifiProvider) {
        saveRaw(WifiProviderEntity().invoke(wifiProvider))
    }
}
