/*
 * Prepares the app's SQLite database at startup and opens a greenDAO session on it. initialize
 * first runs createOrUpdateDatabaseFile, which checks the existing file with shouldCopyDb. When a
 * check fails, it replaces the file with the copy bundled in the assets and carries over the rows
 * of the user_selected_entities and podcasts tables. Only then does createSession open the
 * session. The top-level functions do the separate checks: schema version, server timestamp, table
 * presence and row counts, and a nearby-radios query.
 */
package com.garlano.mytuner.dataprovider.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.garlano.mytuner.dataprovider.db.errors.InitErrorCode
import com.garlano.mytuner.dataprovider.db.errors.RadiosDatabaseException
import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import timber.log.Timber

object DatabaseManager {
    const val DATABASE_NAME = "ituner.sqlite"

    private const val TABLE_USER_SELECTED_ENTITIES = "user_selected_entities"
    private const val TABLE_PODCASTS = "podcasts"

    /**
     * Must run before any DAO use; it throws RadiosDatabaseException when both rounds of
     * check-and-replace fail, and otherwise returns a session with write-ahead logging on.
     */
    @Throws(RadiosDatabaseException::class)
    fun initialize(context: Context): DaoSession {
        Timber.d("Creating database file...")

        if (!createOrUpdateDatabaseFile(context))
            throw RadiosDatabaseException("Could not create database, check error logs for details")

        Timber.d("Creating DaoSession...")

        return createSession(context)
    }

    private fun createOrUpdateDatabaseFile(context: Context): Boolean {
        var success = false
        // Two rounds: e.g. a WRONG_SCHEMA file is replaced in round one and kept if the recheck
        // returns NO_ERRORS; if the copy, the recheck or an I/O or SQLite error fails in both
        // rounds, the result is false.
        var attempts = 2

        while (attempts > 0) {
            try {
                val dbPath = getDatabaseRawPath(context)
                val shouldCopy = shouldCopyDb(dbPath)
                Timber.d("shouldCopyDb() => $shouldCopy")
                logToCrashlytics("shouldCopyDb() => $shouldCopy")

                // Any code other than NO_ERRORS triggers a replacement, including OTHER for a file
                // that could not be read.
                if (shouldCopy != InitErrorCode.NO_ERRORS) {
                    if (!copyBundledDatabase(context, dbPath)) {
                        Timber.w("Database not initialized successfully, retrying...")
                        logToCrashlytics("Database not initialized successfully, retrying...")
                        attempts--
                    } else {
                        // The replaced database is checked again before it is kept
                        Timber.d("Database replaced successfully")
                        logToCrashlytics("Database replaced successfully")
                        if (shouldCopyDb(dbPath) == InitErrorCode.NO_ERRORS) {
                            success = true
                            break
                        }
                        attempts--
                    }
                } else {
                    success = true
                    break
                }
            } catch (e: IOException) {
                attempts--
                Timber.d(e, "Exception while initializing database")
                logToCrashlytics("Exception while initializing database => $e")
            } catch (e: SQLiteException) {
                attempts--
                Timber.d(e, "Exception while initializing database")
                logToCrashlytics("Exception while initializing database => $e")
            }
        }
        return success
    }

    private fun createSession(context: Context): DaoSession {
        val databaseDir = File(getDatabaseRawPath(context)).parentFile
        // The -wal and -shm files sit beside the database file and are named after it, as SQLite
        // writes them in WAL mode.
        val walFile = File(databaseDir, DATABASE_NAME + "-wal")
        val shmFile = File(databaseDir, DATABASE_NAME + "-shm")
        if (walFile.exists() || shmFile.exists()) {
            openDatabase(getDatabaseRawPath(context)).use {
                Timber.d("Synchronizing WAL from previous session...")
            }

            // By opening the database in read-write mode and then closing it, SQLite will sync the
            // contents of the WAL file (if any exist) to the main database and finish in a consistent state
            Timber.d("WAL from previous session completed. Database should be consistent after this.")
        }

        // Initialize db connection
        val openHelper = DatabaseOpenHelper(context, DATABASE_NAME)
        val database = openHelper.writableDatabase

        // WAL is enabled on this connection, so a later start may find the -wal and -shm files
        // that the step above syncs.
        database.enableWriteAheadLogging()

        // Lighter syncing while in WAL mode
        database.execSQL("PRAGMA synchronous=NORMAL")
        // Free pages are reclaimed incrementally
        database.execSQL("PRAGMA auto_vacuum=INCREMENTAL")
        val daoMaster = DaoMaster(database)

        return daoMaster.newSession()
    }

    private fun getDatabaseRawPath(context: Context): String {
        return context.getDatabasePath(DATABASE_NAME).absolutePath
    }

    /**
     * Checks database integrity and determines whether the db file needs to be replaced
     *
     * @param dbPath Absolute path to the db file
     * @return NO_ERRORS if the existing file can be kept, otherwise the reason to copy it from the assets folder
     */
    private fun shouldCopyDb(dbPath: String): InitErrorCode {
        // Check if file exists
        if (!File(dbPath).exists()) {
            return InitErrorCode.DB_MISSING
        }

        var database: SQLiteDatabase? = null
        return try {
            database = openDatabase(dbPath)
            // Checks run in order and the first failure decides the code; a missing settings table
            // or version row makes the version query throw, so that case ends as OTHER rather than
            // TABLE_SETTINGS_MISSING.
            val error = when {
                // Check schema version
                !isSchemaUpdated(database) -> InitErrorCode.WRONG_SCHEMA
                // Check the server timestamp setting
                !isServerTimestampValid(database) -> InitErrorCode.SETTINGS_ERROR
                // Table and geolocation checks
                isTableCorrupted(database, "radio") -> InitErrorCode.TABLE_RADIO_MISSING
                isTableCorrupted(database, "radios_cities") -> InitErrorCode.TABLE_RADIO_CITY_MISSING
                isTableCorrupted(database, "radios_genres") -> InitErrorCode.TABLE_RADIO_GENRES_MISSING
                isTableCorrupted(database, "country") -> InitErrorCode.TABLE_COUNTRY_MISSING
                isTableCorrupted(database, "city") -> InitErrorCode.TABLE_CITY_MISSING
                isTableCorrupted(database, "state") -> InitErrorCode.TABLE_STATE_MISSING
                isTableCorrupted(database, "settings") -> InitErrorCode.TABLE_SETTINGS_MISSING
                // Runs only after every required table exists and has rows.
                !isGeolocationValid(database) -> InitErrorCode.GEOLOCATION_ERROR
                else -> InitErrorCode.NO_ERRORS
            }
            error
        } catch (e: Exception) {
            e.printStackTrace()
            InitErrorCode.OTHER
        } finally {
            // The connection is closed on every path, so no handle stays open on the file that
            // copyBundledDatabase may delete and replace.
            database?.close()
        }
    }

    /**
     * Replaces the database at the given path with the bundled one, keeping the user tables.
     */
    @Throws(IOException::class)
    private fun copyBundledDatabase(context: Context, dbPath: String): Boolean {
        // User rows are read before the file is overwritten; for a missing file the map is empty
        // and nothing is restored.
        val cursors = loadMigrationCursors(dbPath)

        val absoluteDbPath = dbPath
        val dbFile = File(absoluteDbPath)
        // The asset is written to "temp-ituner.sqlite" in the same folder first, so the live file
        // is touched only after the copy checks out.
        val modifiedNameDbPath = File(dbFile.parent, "temp-" + dbFile.name).absolutePath
        val tmpDbFile = File(modifiedNameDbPath)
        // delete and createNewFile start the temporary file empty even if an earlier run left one
        // behind.
        tmpDbFile.delete()
        tmpDbFile.parentFile.mkdirs()
        tmpDbFile.createNewFile()

        // Copies in 128 KB chunks through an 8 KB buffered file stream; use closes both streams
        // even when the copy throws, and the IOException reaches createOrUpdateDatabaseFile.
        context.assets.open(DATABASE_NAME).use { input ->
            BufferedOutputStream(FileOutputStream(modifiedNameDbPath), 1024 * 8).use { output ->
                input.copyTo(output, 1024 * 128)
            }
        }

        val verified = checkCopiedDatabaseSize(tmpDbFile, context)

        // User rows go into the temporary copy, so the file that replaces the old one already
        // holds them.
        saveMigrationCursors(modifiedNameDbPath, cursors)

        // When verification fails, the old file stays in place and returning false makes the
        // caller retry.
        if (verified) {
            dbFile.run {
                val deleted = delete()
                logCopy("Deleted old database? $deleted")
                val createdDirs = parentFile.mkdirs()
                logCopy("Created parent dirs? $createdDirs")
                val createdFile = createNewFile()
                logCopy("Created empty database file? $createdFile")
                val success = tmpDbFile.renameTo(this)
                logCopy("Renaming final database? $success")
            }
        }
        // The result reflects only the size check; createOrUpdateDatabaseFile runs shouldCopyDb
        // again to confirm the renamed file.
        return verified
    }

    /**
     * Reads all rows of user_selected_entities and podcasts, keyed by table name. Each table is
     * tried on its own, so a missing or unreadable table just has no key, and a file that cannot
     * be opened gives an empty map.
     */
    private fun loadMigrationCursors(dbPath: String): HashMap<String, List<ContentValues>> {
        if (!File(dbPath).exists())
            return hashMapOf()

        val contentValuesHash = hashMapOf<String, List<ContentValues>>()
        var database: SQLiteDatabase
        try {
            database = openDatabase(dbPath)
            try {
                val items = database.query(TABLE_USER_SELECTED_ENTITIES, arrayOf("*"), null, null, null, null, null).use { loadDataFromCursor(it) }
                contentValuesHash[TABLE_USER_SELECTED_ENTITIES] = items
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                val items = database.query(TABLE_PODCASTS, arrayOf("*"), null, null, null, null, null).use { loadDataFromCursor(it) }
                contentValuesHash[TABLE_PODCASTS] = items
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            database.close()
        } catch (e: Exception) {
            Timber.e(e, "Exception loadMigrationCursors")
        }
        return contentValuesHash
    }

    /**
     * Every column is read with getString, so each value is kept as text under its column name; an
     * empty cursor gives an empty list because it is already after the last row.
     */
    private fun loadDataFromCursor(cursor: Cursor?): List<ContentValues> {
        if (cursor == null) return emptyList()
        val contentValuesList = arrayListOf<ContentValues>()
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val contentValues = ContentValues()
            for (i in 0 until cursor.columnCount) {
                contentValues.put(cursor.getColumnName(i), cursor.getString(i))
            }
            contentValuesList.add(contentValues)
            cursor.moveToNext()
        }
        return contentValuesList
    }

    /**
     * Writes the saved rows back with replace, which inserts a row or overwrites one whose key
     * conflicts, so a user row replaces a bundled row with the same key. runCatching swallows the
     * failure of each row, and a failure to open the file drops all of them.
     */
    private fun saveMigrationCursors(dbPath: String, contentValuesHash: HashMap<String, List<ContentValues>>) {
        if (contentValuesHash.isEmpty()) return

        var database: SQLiteDatabase
        try {
            database = openDatabase(dbPath)

            contentValuesHash.keys.forEach { tableName ->
                contentValuesHash[tableName]!!.forEach { contentValues ->
                    runCatching {
                        database.replace(tableName, null, contentValues)
                        Timber.d("saving table: $tableName")
                    }
                }
            }

            database.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openDatabase(dbPath: String): SQLiteDatabase {
        // No read-only or create flag is passed, so the file is opened read-write and must already
        // exist.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING)
    }

    private fun logCopy(s: String) {
        Timber.v(s)
        logToCrashlytics(s)
    }

    private fun logToCrashlytics(message: String) {
        FirebaseCrashlytics.getInstance().log("DatabaseManager: $message")
    }

    /**
     * Counts the bytes of the bundled asset and of the copied file and reports whether the counts
     * match; any read error gives false.
     */
    private fun checkCopiedDatabaseSize(file: File, context: Context): Boolean {
        return try {
            val outputBytes = context.assets.open(DATABASE_NAME).use { inputStream -> countBytes(inputStream) }
            val inputBytes = BufferedInputStream(FileInputStream(file), 1024 * 8).use { bos -> countBytes(bos) }
            outputBytes == inputBytes
        } catch (e: Exception) {
            Timber.e("Error counting bytes")
            e.printStackTrace()
            false
        }
    }

    @Throws(IOException::class)
    private fun countBytes(inputStream: InputStream): Int {
        val buffer = ByteArray(1024 * 128)
        var bytesReadTotal = 0
        var bytesRead: Int
        // Adds up the size of each read until read returns -1 at end of stream.
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            bytesReadTotal += bytesRead
        }
        return bytesReadTotal
    }
}

/**
 * Matches "1.47.0" or "1.47": e.g. "1.47" is padded to three parts and folds as
 * ((1)*1000+47)*1000+0 = 1047000.
 */
internal fun isSchemaUpdated(database: SQLiteDatabase): Boolean {
    return (getDatabaseVersion(database) == 1047000)
}

private fun getDatabaseVersion(database: SQLiteDatabase): Int {
    var cursor: Cursor? = null
    try {
        // Only the first returned row is read; with no row, getString throws, and the exception is
        // logged and rethrown.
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

/**
 * A table counts as corrupted when it is absent from sqlite_master or has no rows.
 */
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
        // Indexes and triggers also carry their table in tbl_name, so rows are deduplicated and
        // only a count of zero means the table is absent; query and cursor errors also count as
        // absent.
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
        // Single quotes in the name are doubled so it stays one quoted token; any error while
        // querying or reading also counts as empty.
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
            // This return leaves the function from inside use, which still closes the cursor; no
            // row or a count of 0 means empty.
            return !cursor.moveToFirst() || cursor.getInt(0) == 0
        }
    } catch (ex: Exception) {
        true
    }
}

/**
 * Valid only when settings has a row keyed setting_key.server_timestamp whose value reads as a
 * long above 0; no row, a zero value or any Throwable gives false.
 */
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
        // The box spans 20 degrees each way, with latitude clamped to ±90, e.g. 41.15851 + 20 =
        // 61.15851 stays as is.
        val latDelta = 20.0
        val lonDelta = 20.0

        val latitude = "41.15851"
        val longitude = "-8.633609"

        val maxLatitude = Math.min(latitude.toDouble() + latDelta, 90.0)
        val minLatitude = Math.max(latitude.toDouble() - latDelta, -90.0)

        val maxLongitude = longitude.toDouble() + lonDelta
        val minLongitude = longitude.toDouble() - lonDelta

        // In the ORDER BY, ?7 multiplies only the longitude term and is cos² of the latitude, so
        // longitude differences count less away from the equator, where degrees of longitude
        // shrink.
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

        // Positional arguments fill ?1 to ?7 in order: the four box bounds, then the centre, then
        // the cos² factor.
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
        // rawQuery prepares the statement and moveToFirst runs it, so errors in either step land
        // in the catch; an empty result still returns true.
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
