/*
 * Reads and writes rows of the countries table through Room, mapping each row to and from a
 * Country. Every read builds a RoomSQLiteQuery, copies each cursor row column by column into a
 * Country, and closes the cursor and releases the query in a finally block. Every write goes
 * through an adapter or shared statement built in the constructor on the same database, and is
 * wrapped in beginTransaction, setTransactionSuccessful and endTransaction, so a step that throws
 * rolls back. Several lookup methods only open a transaction around another method, so the SQL
 * itself lives in findById, findByType, findFirstById, countById and updateAllFromList.
 */
package com.garlano.mytunerlib.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.csvparse.LongListParser;
import com.garlano.mytunerlib.common.items.Country;
import com.garlano.mytunerlib.gateway.room.EventSummaryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The cursor-to-Country mapping is written out three times, in findById, findByType and
 * findFirstById, with the same argument order for the Country constructor. A column added to or
 * renamed in countries must be changed in all three places.
 */
public final class CountryDao extends BaseLookup implements EventSummaryDao {
    /**
     * LongListParser created by this DAO and handed out by getConverter.
     */
    public final LongListParser invalidationLock;
    /**
     * Database that every query, statement and transaction in this DAO runs against; getDatabase
     * returns it.
     */
    public final RoomDatabase database;
    /**
     * Insertion adapter used by insertOrReplace for one item and by findAllByIds for a list.
     */
    public final CountryInsertAdapter insertAdapter;
    /**
     * Insertion adapter used by insert.
     */
    public final CountryInsertIgnoreAdapter insertIgnoreAdapter;
    /**
     * Holds a CountryUpdateAdapter; updateItem calls its handle method and returns the number of
     * rows it changed.
     */
    public final CountryUpdateAdapter deleteHandler;
    /**
     * Shared statement used by countById. Every acquire must be matched by a release so the
     * statement can be reused.
     */
    public final CountryDeleteByIdStatement deleteByIdStatement;

    /**
     * Each adapter and statement is bound to the given database, so its writes join transactions
     * opened on this.database.
     */
    public CountryDao(TunesDatabase_Impl database) {
        this.invalidationLock = new LongListParser();
        this.database = database;
        this.insertAdapter = new CountryInsertAdapter(database);
        this.insertIgnoreAdapter = new CountryInsertIgnoreAdapter(database);
        new CountryDeleteAdapter(database);
        this.deleteHandler = new CountryUpdateAdapter(database);
        new CountryDeleteAllStatement(database);
        this.deleteByIdStatement = new CountryDeleteByIdStatement(database);
        new CountryDeleteByEventReminderBelowStatement(database);
        new CountryDeleteByProgramReminderStatement(database);
    }

    @Override
    public final KeyedItem findById(long id) {
        // The IN list has one placeholder, so only rows whose action_alarm_notification_dismiss
        // equals id can match. The 1 passed to acquire is that placeholder count.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE action_alarm_notification_dismiss IN (?)", 1);
        query.bindLong(1, id);
        // Room check that runs before every query and write in this DAO.
        database.assertNotSuspendingTransaction();
        Country result = null;

        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // getColumnIndexOrThrow fails here if a column is missing, before any row is read, so
            // a schema that no longer matches shows up at once.
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosIdx = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Only the first row is used. If no row matches, result stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIdx);
                // Text columns are checked with isNull so that SQL NULL becomes Java null. Integer
                // columns below are read without that check.
                String customRadios = cursor.isNull(customRadiosIdx) ? null : cursor.getString(customRadiosIdx);
                String artistDisplayName = cursor.isNull(artistDisplayNameIdx) ? null : cursor.getString(artistDisplayNameIdx);
                String extraCalendarId = cursor.isNull(extraCalendarIdIdx) ? null : cursor.getString(extraCalendarIdIdx);
                String errorDescription = cursor.isNull(errorDescriptionIdx) ? null : cursor.getString(errorDescriptionIdx);
                String alarmStart = cursor.isNull(alarmStartIdx) ? null : cursor.getString(alarmStartIdx);
                String artistArtwork = cursor.isNull(artistArtworkIdx) ? null : cursor.getString(artistArtworkIdx);
                String teamName = cursor.isNull(teamNameIdx) ? null : cursor.getString(teamNameIdx);
                int artistName = cursor.getInt(artistNameIdx);
                String countryPreferences = cursor.isNull(countryPreferencesIdx) ? null : cursor.getString(countryPreferencesIdx);
                // Flags are stored as integers: 0 gives false and any other value, such as 1 or 2,
                // gives true.
                boolean countryStation = cursor.getInt(countryStationIdx) != 0;
                boolean countryType = cursor.getInt(countryTypeIdx) != 0;
                long addEventReminder = cursor.getLong(addEventReminderIdx);
                String addProgramReminder = cursor.isNull(addProgramReminderIdx) ? null : cursor.getString(addProgramReminderIdx);
                String rateYes = cursor.isNull(rateYesIdx) ? null : cursor.getString(rateYesIdx);
                result = new Country(rowId, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
            }
            return result;
        } finally {
            // Runs even if mapping throws. release hands the query back to Room's pool, so it must
            // not be used after this.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final KeyedItem findByNameAndId(String name, long id) {
        // Passes only id to findFirstById, so the result is the row whose add_event_reminder is
        // closest to id, or null when the table is empty.
        Country result;
        // endTransaction in finally commits only if setTransactionSuccessful was reached; if the
        // lookup throws, the transaction rolls back.
        this.database.beginTransaction();
        try {
            result = this.findFirstById(id);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(final KeyedItem item) {
        // The item must be a Country at run time; any other KeyedItem throws ClassCastException
        // before a transaction begins.
        final Country country = (Country) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id that insertIgnoreAdapter reports for the insert.
            long result = this.insertIgnoreAdapter.insertAndReturnId(country);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    // Both arguments are ignored; a single row is always requested.
    @Override
    public final List getAllByTypeAndName(int id, String name) {
        List result;
        this.database.beginTransaction();
        try {
            // A limit of 1 means the list holds either one Country or none.
            result = this.findByType(1);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAllByType(int id) {
        List result;
        this.database.beginTransaction();
        try {
            // id is passed as the SQL LIMIT, so 3 returns up to three rows.
            result = this.findByType(id);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final KeyedItem findByNameAndType(String name, int id) {
        Country result;
        database.beginTransaction();
        try {
            // The result comes from the BaseLookup implementation and is cast to Country. Running
            // that call inside this transaction keeps its work on this database in one unit.
            result = (Country) super.findByNameAndType(name, id);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(final KeyedItem item) {
        // Same cast rule as insert. The row id comes from insertAdapter rather than
        // insertIgnoreAdapter.
        final Country country = (Country) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = this.insertAdapter.insertAndReturnId(country);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateItem(TrackSession item) {
        // The argument must be a Country at run time, otherwise this cast throws
        // ClassCastException.
        final Country country = (Country) (Object) item;
        database.assertNotSuspendingTransaction();
        int result = 0;
        database.beginTransaction();
        try {
            // handle returns the number of rows that the adapter's statement changed, so result
            // goes from 0 to that count.
            result += this.deleteHandler.handle(country);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List findByType(int limit) {
        // The parameter is the SQL LIMIT. For example, 5 gives at most five rows, and with no
        // ORDER BY SQLite returns them in no guaranteed order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosIdx = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Sized to the cursor's row count. An empty table gives an empty list, not null.
            List result = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idIdx);
                String customRadios = cursor.isNull(customRadiosIdx) ? null : cursor.getString(customRadiosIdx);
                String artistDisplayName = cursor.isNull(artistDisplayNameIdx) ? null : cursor.getString(artistDisplayNameIdx);
                String extraCalendarId = cursor.isNull(extraCalendarIdIdx) ? null : cursor.getString(extraCalendarIdIdx);
                String errorDescription = cursor.isNull(errorDescriptionIdx) ? null : cursor.getString(errorDescriptionIdx);
                String alarmStart = cursor.isNull(alarmStartIdx) ? null : cursor.getString(alarmStartIdx);
                String artistArtwork = cursor.isNull(artistArtworkIdx) ? null : cursor.getString(artistArtworkIdx);
                String teamName = cursor.isNull(teamNameIdx) ? null : cursor.getString(teamNameIdx);
                int artistName = cursor.getInt(artistNameIdx);
                String countryPreferences = cursor.isNull(countryPreferencesIdx) ? null : cursor.getString(countryPreferencesIdx);
                boolean countryStation = cursor.getInt(countryStationIdx) != 0;
                boolean countryType = cursor.getInt(countryTypeIdx) != 0;
                long addEventReminder = cursor.getLong(addEventReminderIdx);
                String addProgramReminder = cursor.isNull(addProgramReminderIdx) ? null : cursor.getString(addProgramReminderIdx);
                String rateYes = cursor.isNull(rateYesIdx) ? null : cursor.getString(rateYesIdx);
                Country item = new Country(rowId, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List findAllByIds(List items) {
        List result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Inserts every item in the list through insertAdapter and returns the list of row
            // ids. Because it is one transaction, a failure part way rolls back all earlier
            // inserts from the same call.
            result = this.insertAdapter.insertAndReturnIdsList(items);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    // Returns the row whose add_event_reminder is closest to the given value.
    @Override
    public final Country findFirstById(long value) {
        // Rows are ranked by their distance from value. With stored 100 and 130 and value 120, the
        // distances are 20 and 10, so the row with 130 is returned. When two rows tie, which one
        // comes first is not fixed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM countries ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        query.bindLong(1, value);
        database.assertNotSuspendingTransaction();
        Country result = null;

        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int customRadiosIdx = CursorUtil.getColumnIndexOrThrow(cursor, "custom_radios");
            int artistDisplayNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_display_name");
            int extraCalendarIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "extra_calendar_id");
            int errorDescriptionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "error_description");
            int alarmStartIdx = CursorUtil.getColumnIndexOrThrow(cursor, "alarm_start");
            int artistArtworkIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_artwork");
            int teamNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            int artistNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "artist_name");
            int countryPreferencesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_preferences");
            int countryStationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_station");
            int countryTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "country_type");
            int addEventReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int addProgramReminderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int rateYesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "rate_yes");
            // Returns null if the table is empty.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idIdx);
                String customRadios = cursor.isNull(customRadiosIdx) ? null : cursor.getString(customRadiosIdx);
                String artistDisplayName = cursor.isNull(artistDisplayNameIdx) ? null : cursor.getString(artistDisplayNameIdx);
                String extraCalendarId = cursor.isNull(extraCalendarIdIdx) ? null : cursor.getString(extraCalendarIdIdx);
                String errorDescription = cursor.isNull(errorDescriptionIdx) ? null : cursor.getString(errorDescriptionIdx);
                String alarmStart = cursor.isNull(alarmStartIdx) ? null : cursor.getString(alarmStartIdx);
                String artistArtwork = cursor.isNull(artistArtworkIdx) ? null : cursor.getString(artistArtworkIdx);
                String teamName = cursor.isNull(teamNameIdx) ? null : cursor.getString(teamNameIdx);
                int artistName = cursor.getInt(artistNameIdx);
                String countryPreferences = cursor.isNull(countryPreferencesIdx) ? null : cursor.getString(countryPreferencesIdx);
                boolean countryStation = cursor.getInt(countryStationIdx) != 0;
                boolean countryType = cursor.getInt(countryTypeIdx) != 0;
                long addEventReminder = cursor.getLong(addEventReminderIdx);
                String addProgramReminder = cursor.isNull(addProgramReminderIdx) ? null : cursor.getString(addProgramReminderIdx);
                String rateYes = cursor.isNull(rateYesIdx) ? null : cursor.getString(rateYesIdx);
                result = new Country(rowId, customRadios, artistDisplayName, extraCalendarId, errorDescription, alarmStart, artistArtwork, teamName, artistName, countryPreferences, countryStation, countryType, addEventReminder, addProgramReminder, rateYes);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteById(long id) {
        return 0;
    }

    @Override
    public final int countById(long id) {
        int result;
        this.database.assertNotSuspendingTransaction();
        // The statement is borrowed from the shared SharedSQLiteStatement, and release in finally
        // gives it back even when execution throws.
        final SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        // id fills the statement's single placeholder.
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // Returns the number of rows the statement changed.
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public final int updateAll(ArrayList items) {
        return 0;
    }

    @Override
    public final int updateAllFromList(List ids) {
        int result;
        database.assertNotSuspendingTransaction();
        // The SQL is built per call because the number of placeholders depends on the list size.
        // For example, three ids give IN (?,?,?).
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM countries WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        String query = sql.toString();
        SupportSQLiteStatement stmt = database.compileStatement(query);

        // SQLite bind indexes start at 1. Here index runs alongside i, so element 0 binds to index
        // 1.
        int index = 1;
        int i = 0;
        while (i < ids.size()) {
            // Elements must be Long or null. A null binds SQL NULL, and under IN that matches no
            // row.
            Long longObj = (Long) ids.get(i);
            i += 1;
            if (longObj == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, longObj);
            }
            index += 1;
        }
        database.beginTransaction();
        try {
            // Returns how many rows were deleted.
            result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public RoomDatabase getDatabase() {
        return database;
    }

    @Override
    public LongListParser getConverter() {
        return invalidationLock;
    }

    @Override
    public int deleteByIds(List<Long> ids) {
        return updateAllFromList(ids);
    }
}
