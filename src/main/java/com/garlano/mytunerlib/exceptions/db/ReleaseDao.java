/*
 * Reads and writes rows of the exceptions table through Room, turning each row into an
 * AppConfigModule. Read methods acquire a pooled RoomSQLiteQuery and bind its parameters. They
 * then query through DBUtil, find columns by name, and close the cursor and release the query in
 * finally. Writes each run in their own transaction, using adapters for entity inserts and
 * updates, shared precompiled statements for fixed deletes, and statements built per call for id
 * lists. Every row mapping turns image_id into a CodedMode with Converters.getPreset and turns
 * times into a value with TypeLookup.typeAt.
 */
package com.garlano.mytunerlib.exceptions.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.entities.AppConfigModule;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.domain.session.support.lookup.TypeLookup;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.presets.Converters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the BaseLookup operations over the exceptions table; every field is set at
 * construction and never reassigned.
 */
public final class ReleaseDao extends BaseLookup {
    /**
     * Database that every query, compiled statement and transaction goes through; the adapters and
     * statements below are built on the same instance, so their work joins the transactions this
     * class opens.
     */
    public final RoomDatabase database;
    /**
     * insertAdapter serves insertItems, while insertOrReplaceAdapter serves insertItem and
     * insertItemOrReplace.
     */
    public final ExceptionInsertAdapter insertAdapter;
    public final ExceptionInsertOrReplaceAdapter insertOrReplaceAdapter;
    public final ExceptionUpdateAdapter updateAdapter;
    /**
     * Shared precompiled statements: each call acquires one, binds its single parameter and
     * releases it in finally so later calls can reuse it.
     */
    public final DeleteBeforeEventReminderStatement deleteBeforeReminderStatement;
    public final ExceptionDeleteByIdStatement deleteStatement;
    /**
     * Conversions go through the static Converters.getPreset and TypeLookup.typeAt; these
     * instances are only referenced by the getClass() calls in the row mappers, whose results are
     * discarded.
     */
    public final Converters imageTypeConverter = new Converters();
    public final TypeLookup timesConverter = new TypeLookup();

    /**
     * Passes the same database to every adapter and statement, so all of them write through the
     * connection and transactions managed here.
     */
    public ReleaseDao(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new ExceptionInsertAdapter(this, database);
        this.insertOrReplaceAdapter = new ExceptionInsertOrReplaceAdapter(this, database);
        new ExceptionDeleteAllStatement(database);
        this.updateAdapter = new ExceptionUpdateAdapter(this, database);
        new ExceptionClearStatement(database);
        new ExceptionUpdateAlarmStatement(database);
        this.deleteStatement = new ExceptionDeleteByIdStatement(database);
        new ExceptionSetStatement(database);
        new ExceptionResetStatement(database);
        this.deleteBeforeReminderStatement = new DeleteBeforeEventReminderStatement(database);
    }

    @Override
    public final KeyedItem findById(long id) {
        // IN with a single placeholder acts as an equality test on
        // action_alarm_notification_dismiss.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE action_alarm_notification_dismiss IN (?)", 1);
        statement.bindLong(1, id);
        // Room's guard that this blocking query is not run inside a suspending transaction; it is
        // checked before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        CodedMode codedMode = null;
        AppConfigModule appConfigModule = null;
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column positions are resolved by name once, so the mapping does not depend on the
            // column order of SELECT *; a missing column throws before any row is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            // Only the first row is mapped; when nothing matches, appConfigModule stays null and
            // null is returned.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idColumn);
                // Text columns go through isNull so SQL NULL stays a Java null; the numeric
                // columns are read directly.
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                // hardware_model is stored as an integer and any nonzero value reads as true, so
                // both 1 and 2 map to true.
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                // The stored integer image_id becomes a CodedMode here, before the entity is
                // built.
                codedMode = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                appConfigModule = new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, codedMode, TypeLookup.typeAt(times));
            }
            return appConfigModule;
        } finally {
            // Runs even when mapping throws; the pooled query goes back to Room's pool on release
            // and must not be used afterwards.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final KeyedItem findFirstById(long targetGenreId) {
        // Ranks rows by distance from the target genre in either direction: with rows at genre 3
        // and 10 and a target of 8, the distances are 5 and 2, so the genre 10 row is returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        statement.bindLong(1, targetGenreId);
        this.database.assertNotSuspendingTransaction();
        CodedMode codedMode = null;
        AppConfigModule appConfigModule = null;
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            // With no WHERE clause, a row is returned whenever the table is non-empty; only an
            // empty table gives null.
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idColumn);
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                codedMode = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                appConfigModule = new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, codedMode, TypeLookup.typeAt(times));
            }
            return appConfigModule;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final KeyedItem findByNameAndId(String selectedOrigin, long targetGenreId) {
        // Same nearest-genre ranking as findNearestByGenreId, but only among rows with the given
        // origin.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // A null origin is bound as NULL, and filter_selected_origin = NULL is never true in SQL,
        // so the method then returns null.
        if (selectedOrigin == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, selectedOrigin);
        }
        statement.bindLong(2, targetGenreId);
        this.database.assertNotSuspendingTransaction();
        CodedMode codedMode = null;
        AppConfigModule appConfigModule = null;
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            if (cursor.moveToFirst()) {
                long rowId = cursor.getLong(idColumn);
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                codedMode = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                appConfigModule = new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, codedMode, TypeLookup.typeAt(times));
            }
            return appConfigModule;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final long insert(KeyedItem keyedItem) {
        // The caller must pass an AppConfigModule; any other KeyedItem throws ClassCastException
        // before the transaction starts.
        AppConfigModule item = (AppConfigModule) keyedItem;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Goes through insertOrReplaceAdapter and returns the row id it reports; the
            // transaction is marked successful only after the insert returns, so an exception
            // rolls it back in endTransaction.
            long rowId = this.insertOrReplaceAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the inherited lookup inside a single transaction.
    @Override
    public final KeyedItem findByNameAndType(String origin, int index) {
        AppConfigModule appConfigModule;
        this.database.beginTransaction();
        try {
            // The inherited lookup must yield an AppConfigModule or null; a failed cast leaves the
            // transaction unmarked, so endTransaction rolls it back.
            appConfigModule = (AppConfigModule) super.findByNameAndType(origin, index);
            this.database.setTransactionSuccessful();
            return appConfigModule;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(KeyedItem keyedItem) {
        AppConfigModule item = (AppConfigModule) keyedItem;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Goes through insertOrReplaceAdapter and returns the row id it reports.
            long rowId = this.insertOrReplaceAdapter.insertAndReturnId(item);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateItem(TrackSession trackSession) {
        // Casting through Object lets a TrackSession compile as an AppConfigModule; at run time
        // the object must really be one, or ClassCastException is thrown.
        AppConfigModule item = (AppConfigModule) (Object) trackSession;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle yields the number of rows the update adapter changed, which becomes the
            // result.
            int updated = this.updateAdapter.handle(item) + 0;
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List findByType(int limit) {
        // Newest rows first by add_event_reminder; the bound limit caps how many are returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions ORDER BY add_event_reminder DESC LIMIT ?", 1);
        statement.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            // Presized to the row count, which the LIMIT has already capped.
            ArrayList<AppConfigModule> items = new ArrayList<>(cursor.getCount());
            // moveToNext starts from before the first row, so every row is visited; an empty
            // result gives an empty list, never null.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idColumn);
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                CodedMode preset = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                items.add(new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, preset, TypeLookup.typeAt(times)));
            }
            return items;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List findAllByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list is inserted in one transaction, so either every row is written or
            // none is; the returned ids follow the list order.
            List<Long> rowIds = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return rowIds;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countById(long timestamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteBeforeReminderStatement.acquire();
        // Binds the cutoff: with rows at 100 and 200 and a timestamp of 150, only the 100 row is
        // deleted, and only if its hardware_model is 1.
        statement.bindLong(1, timestamp);
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted, 0 when none qualify.
            int deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
            this.deleteBeforeReminderStatement.release(statement);
        }
    }

    @Override
    public final int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release order as deleteBeforeEventReminder, with the id
        // as the only parameter.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public final int updateAll(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        // The SQL is rebuilt on every call because the IN list needs one placeholder per id.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE exceptions SET hardware_model = ");
        builder.append("?");
        builder.append(" WHERE action_alarm_notification_dismiss in (");
        // For ids [5, 9] this gives "... in (?,?)"; parameter 1 holds the new hardware_model
        // value, and the ids take positions 2 and 3.
        StringUtil.appendPlaceholders(builder, arrayList.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        // hardware_model is always set to 1, which reads back as true and makes the row eligible
        // for deleteBeforeEventReminder and excluded from getByHardwareModelLimit.
        statement.bindLong(1, 1);
        // Id parameters start at 2 because position 1 holds the hardware_model value.
        int index = 2;
        Iterator<Long> it = ((ArrayList<Long>) arrayList).iterator();
        while (it.hasNext()) {
            Long id = it.next();
            // A null id is bound as NULL, which matches no row in an IN list.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        // Binding happens outside the transaction; only the execution runs inside it.
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateAllFromList(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM exceptions WHERE action_alarm_notification_dismiss IN (");
        // One placeholder per id, numbered from 1 since there is no other parameter: [4, 7] gives
        // IN (?,?) with 4 at position 1 and 7 at position 2.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        int index = 1;
        for (Long id : (List<Long>) list) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted; a duplicated id still removes its row only once.
            int deleted = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return deleted;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAllByType(int limit) {
        // Only rows with hardware_model 0 qualify, so rows set to 1 by
        // updateHardwareModelByAlarmDismiss are excluded; the newest by add_event_reminder come
        // first, up to limit.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        statement.bindLong(1, 0);
        statement.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            // Same mapping as getLatestByEventReminder; the list is empty, not null, when nothing
            // qualifies.
            ArrayList<AppConfigModule> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idColumn);
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                CodedMode preset = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                items.add(new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, preset, TypeLookup.typeAt(times)));
            }
            return items;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final List getAllByTypeAndName(int selectedImageId, String selectedOrigin) {
        // The LIMIT is bound to 1 below, so the list holds at most the newest row for that origin
        // and image id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM exceptions WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as NULL, which no row equals in SQL, so the result is then an
        // empty list.
        if (selectedOrigin == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, selectedOrigin);
        }
        // The raw image id is compared as stored, without going through Converters.
        statement.bindLong(2, (long) selectedImageId);
        statement.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int backupsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "backups");
            int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
            int timesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "times");
            ArrayList<AppConfigModule> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idColumn);
                String backups = cursor.isNull(backupsColumn) ? null : cursor.getString(backupsColumn);
                String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
                long genreId = cursor.getLong(genreIdColumn);
                long eventReminder = cursor.getLong(eventReminderColumn);
                String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
                boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
                int imageId = cursor.getInt(imageIdColumn);
                this.imageTypeConverter.getClass();
                CodedMode preset = Converters.getPreset(imageId);
                int times = cursor.getInt(timesColumn);
                this.timesConverter.getClass();
                items.add(new AppConfigModule(rowId, backups, origin, genreId, eventReminder, programReminder, hardwareModel, preset, TypeLookup.typeAt(times)));
            }
            return items;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
