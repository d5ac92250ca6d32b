/*
 * Reads and writes rows of the dub table through Room, turning each row into an AdsModule and
 * back. Every reading method maps the same eight columns in the same order, turning image_id into
 * a CodedMode through Converters and the airplay text into a list through ListConverter. Writes go
 * through the insert, replace and deletion adapters or through prepared and compiled statements.
 * Each write runs inside a transaction that commits only when the call returns normally. Every
 * method except findByNameAndType first asserts that the caller is not inside a suspending
 * transaction.
 */
package com.garlano.mytunerlib.permissions;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.entities.AdsModule;
import com.garlano.mytunerlib.permissions.storage.types.converters.ListConverter;
import com.garlano.mytunerlib.presets.Converters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsDao extends BaseLookup {
    /**
     * These converters are used through static calls below; the getClass() calls on them only
     * dereference the instances.
     */
    public final Converters modelConverter = new Converters();
    public final ListConverter listConverter = new ListConverter();
    public final RoomDatabase database;
    /**
     * insertAdapter serves insert and findAllByIds, replaceAdapter serves insertOrReplace and
     * deleteAdapter serves updateItem.
     */
    public final TrackInsertionAdapter insertAdapter;
    public final TrackReplaceAdapter replaceAdapter;
    public final TrackDeletionAdapter deleteAdapter;
    /**
     * Shared prepared statements: each call acquires one, binds it, and releases it in finally so
     * the next call can reuse the compiled statement.
     */
    public final ClearStatement clearStatement;
    public final DeleteStatement deleteStatement;

    public SettingsDao(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.insertAdapter = new TrackInsertionAdapter(this, tunesDatabase_Impl);
        this.replaceAdapter = new TrackReplaceAdapter(this, tunesDatabase_Impl);
        // Constructed for the database but not kept by this DAO
        new DubStatement(tunesDatabase_Impl);
        this.deleteAdapter = new TrackDeletionAdapter(this, tunesDatabase_Impl);
        new DubUpdateStatement(tunesDatabase_Impl);
        new DubResetStatement(tunesDatabase_Impl);
        this.clearStatement = new ClearStatement(tunesDatabase_Impl);
        new DubCleanupStatement(tunesDatabase_Impl);
        new DubPruneStatement(tunesDatabase_Impl);
        this.deleteStatement = new DeleteStatement(tunesDatabase_Impl);
    }

    @Override
    public final KeyedItem findById(long id) {
        // Matches on action_alarm_notification_dismiss, the column that becomes the AdsModule's
        // first constructor argument; IN with a single placeholder behaves as plain equality.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        AdsModule adsModule = null;
        // The cursor and the pooled query object are released in finally, including when a column
        // lookup throws.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // getColumnIndexOrThrow fails at once if the table lacks a column, instead of reading
            // a wrong or missing index later.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            // Only the first row is read; when no row matches, adsModule stays null and null is
            // returned.
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String name = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long time = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                // hardware_model is stored as an integer and read as true for any non-zero value;
                // updateAll writes 1 and getAllByType filters for 0.
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int type = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                // image_id is stored as an int and turned back into a mode; getAllByTypeAndName
                // filters on this same column.
                CodedMode mode = Converters.getPreset(type);
                // A NULL airplay column is passed on as null to ListConverter.fromString.
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                adsModule = new AdsModule(rowId, name, time, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList));
            }
            return adsModule;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final KeyedItem findFirstById(long time) {
        // Picks the row whose genre_id is nearest to the given time in either direction. With rows
        // at 100 and 160 and a time of 140, the distances are 40 and 20, so the row at 160 is
        // returned. An empty table gives null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, time);
        this.database.assertNotSuspendingTransaction();
        AdsModule adsModule = null;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String name = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long rowTime = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int type = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                CodedMode mode = Converters.getPreset(type);
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                adsModule = new AdsModule(rowId, name, rowTime, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList));
            }
            return adsModule;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final KeyedItem findByNameAndId(String name, long time) {
        // Uses the same nearest-genre_id rule, limited to one filter_selected_origin value. A null
        // name is bound as NULL, and because "= NULL" is never true in SQL, no row matches and the
        // method returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        acquire.bindLong(2, time);
        this.database.assertNotSuspendingTransaction();
        AdsModule adsModule = null;
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            if (query.moveToFirst()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String rowName = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long rowTime = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int type = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                CodedMode mode = Converters.getPreset(type);
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                adsModule = new AdsModule(rowId, rowName, rowTime, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList));
            }
            return adsModule;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final long insertOrReplace(KeyedItem item) {
        AdsModule adsModule = (AdsModule) item;
        this.database.assertNotSuspendingTransaction();
        // The replace adapter runs inside a transaction. If it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the write back. Otherwise the adapter's row id is
        // returned.
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.replaceAdapter.insertAndReturnId(adsModule);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final KeyedItem findByNameAndType(String name, int type) {
        // Wraps the inherited lookup in one transaction, so everything it does against this
        // database commits together or is rolled back if it throws.
        this.database.beginTransaction();
        try {
            AdsModule adsModule = (AdsModule) super.findByNameAndType(name, type);
            this.database.setTransactionSuccessful();
            return adsModule;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(KeyedItem item) {
        AdsModule adsModule = (AdsModule) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same transaction pattern as insertOrReplace but through insertAdapter; the returned
            // value is the row id the adapter reports.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(adsModule);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateItem(TrackSession session) {
        // The session is cast through Object to AdsModule, so any other runtime type fails here
        // with ClassCastException before the transaction starts.
        AdsModule adsModule = (AdsModule) (Object) session;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the count the deletion adapter reports for this item, committed in its own
            // transaction.
            int handled = this.deleteAdapter.handle(adsModule) + 0;
            this.database.setTransactionSuccessful();
            return handled;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List findByType(int limit) {
        // Returns rows newest first by add_event_reminder, at most limit of them; with no rows the
        // result is an empty list, never null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub ORDER BY add_event_reminder DESC LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            // getCount only presizes the list; rows are added one by one as the cursor advances.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String name = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long time = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int type = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                CodedMode mode = Converters.getPreset(type);
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                arrayList.add(new AdsModule(rowId, name, time, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findAllByIds(List items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every item goes through insertAdapter in a single transaction and their ids come
            // back as a list, so a failure on any item rolls back all of them.
            List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int countById(long id) {
        this.database.assertNotSuspendingTransaction();
        // Binds id to the first parameter of deleteStatement's SQL and returns how many rows that
        // statement changed.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    @Override
    public final int deleteById(long value) {
        this.database.assertNotSuspendingTransaction();
        // Same pattern with clearStatement: value fills its first parameter and the changed-row
        // count is returned.
        SupportSQLiteStatement acquire = this.clearStatement.acquire();
        acquire.bindLong(1, value);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(acquire);
        }
    }

    @Override
    public final int updateAll(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE dub SET hardware_model = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        // The SQL is compiled on each call because its placeholder count depends on the list size.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Parameter 1 is the new hardware_model value, so every listed row is set to 1, the value
        // getAllByType excludes by asking for 0.
        compileStatement.bindLong(1, 1);
        // Ids start at index 2 because index 1 holds the new value; three ids give "in (?,?,?)"
        // bound at indices 2, 3 and 4.
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null id is bound as NULL, which matches no row under IN.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateAllFromList(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        // Deletes every row whose id is in the list and returns the number removed; null entries
        // are bound as NULL and match nothing.
        newStringBuilder.append("DELETE FROM dub WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(newStringBuilder, ids.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // Unlike updateAll, ids start at index 1 because this statement has no other parameter.
        int i = 1;
        for (Long l : (List<Long>) ids) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAllByType(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // Only rows with hardware_model 0, that is rows updateAll has not set to 1, are returned,
        // newest first and at most limit of them.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String name = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long time = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int type = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                CodedMode mode = Converters.getPreset(type);
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                arrayList.add(new AdsModule(rowId, name, time, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getAllByTypeAndName(int type, String name) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dub WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        acquire.bindLong(2, type);
        // LIMIT is bound to 1 whatever the arguments, so the list holds at most one row: the
        // newest by add_event_reminder with the given name and image_id.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long rowId = query.getLong(columnIndexOrThrow);
                String rowName = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long time = query.getLong(columnIndexOrThrow3);
                long lastTime = query.getLong(columnIndexOrThrow4);
                String formattedTime = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int rowType = query.getInt(columnIndexOrThrow7);
                this.modelConverter.getClass();
                // The row's own image_id is converted, which equals the type argument because the
                // query filters on it.
                CodedMode mode = Converters.getPreset(rowType);
                String rawList = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                this.listConverter.getClass();
                arrayList.add(new AdsModule(rowId, rowName, time, lastTime, formattedTime, marked, mode, ListConverter.fromString(rawList)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
