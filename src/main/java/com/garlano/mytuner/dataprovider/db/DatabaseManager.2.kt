package com.garlano.mytuner.dataprovider.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao

import timber.log.Timber

internal fun isSchemaUpdated(database: SQLiteDatabase): Boolean {
    return (getDatabaseVersion(database) == 1047000)
}

private fun getDatabaseVersion(database: SQLiteDatabase): Int {
    var cursor: Cursor? = null
    try {
        cursor = database.rawQuery("SELECT value FROM settings WHERE key LIKE 'setting_key.database_version'", null)

        cursor.moveToFirst()
        val versionName = cursor.getString(0)
        // Each dot-separated part takes three decimal digits, e.g. "1.47.0" -> 1047000
        val versionNumbers = versionName.split(".")
        return (0 until Math.max(3, versionNumbers.size))
                .map { versionNumbers.getOrNull(it) }
                .fold(0) { version, number -> (version * 1000) + (number?.toInt() ?: 0) }
    } catch (e: Exception) {
        Timber.e(e, "Unexpected error while retrieving version")
        throw e
    } finally {
        cursor?.close()
    }
}

internal fun isTableCorrupted(database: SQLiteDatabase, tableEntryName: String): Boolean {
    if (isTableMissing(database, tableEntryName)) {
        return true
    }

    val isTableEmptyVar = isTableEmpty(database, tableEntryName)
    return isTableEmptyVar
}

private fun isTableMissing(database: SQLiteDatabase, tableName: String): Boolean {
    val cursor: Cursor?
    try {
        cursor = database.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name LIKE ?", arrayOf(tableName))
    } catch (ex: Exception) {
        // On exception, treat the table as missing
        return true
    }

    // This check should never be null
    if (cursor == null) {
        return true
    }

    return try { cursor.use { cursor.count == 0 } } catch (ex: Exception) { true }
}


private fun isTableEmpty(database: SQLiteDatabase, tableName: String): Boolean {
    val cursor: Cursor?
    try {
        cursor = database.rawQuery("SELECT COUNT(*) FROM '${tableName.replace("'", "''")}'", null)
    } catch (ex: Exception) {
        // On exception, treat the table as empty
        return true
    }

    // This check should never be null
    if (cursor == null) {
        return true
    }

    return try {
        cursor.use {
            return !cursor.moveToFirst() || cursor.getInt(0) == 0
        }
    } catch (ex: Exception) {
        true
    }
}

internal fun isServerTimestampValid(database: SQLiteDatabase): Boolean {
    return try {
        database.query(
                "settings", arrayOf(GDAOSettingsDao.Properties.Value.columnName),
                "${GDAOSettingsDao.Properties.Key.columnName}=?", arrayOf("setting_key.server_timestamp"), null, null, null, null
        ).use {
            cursor -> cursor.moveToFirst() && cursor.getLong(0) > 0L
        }
    } catch (ex: Throwable) {
        false
    }
}

internal fun isGeolocationValid(database: SQLiteDatabase): Boolean {
    // Runs a nearby-radios query around a fixed position; any error means the geolocation data is unusable.
    var cursor: Cursor? = null
    try {
        val latDelta = 20.0
        val lonDelta = 20.0

        val latitude = "41.15851"
        val longitude = "-8.633609"

        val maxLatitude = Math.min(latitude.toDouble() + latDelta, 90.0)
        val minLatitude = Math.max(latitude.toDouble() - latDelta, -90.0)

        val maxLongitude = longitude.toDouble() + lonDelta
        val minLongitude = longitude.toDouble() - lonDelta

        val radioGenreConstraint = """SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END
         FROM radio r
         INNER JOIN radios_cities rc ON rc.radio=r.id
         INNER JOIN city c ON rc.city=c.id
         WHERE NOT r.hidden
             AND c.latitude>?1
             AND c.latitude<?2
             AND c.longitude>?3
             AND c.longitude<?4
         ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC
         LIMIT 20"""

        cursor = database.rawQuery(radioGenreConstraint,
                arrayOf(
                    java.lang.Double.toString(minLatitude),
                    java.lang.Double.toString(maxLatitude),
                    java.lang.Double.toString(minLongitude),
                    java.lang.Double.toString(maxLongitude),
                    latitude,
                    longitude,
                    java.lang.Double.toString(Math.pow(Math.cos(Math.toRadians(latitude.toDouble())), 2.0))
                )
        )
        cursor.moveToFirst()

        return true
    } catch (ex: Exception) {
        Timber.d("Error validation Geolocation")
        ex.printStackTrace()
    } finally {
        cursor?.close()
    }
    return false
}
