/*
 * Reads and writes rows of the traffic table on the Room database given to the constructor,
 * turning each row into a DownloadModule. Every lookup acquires a pooled RoomSQLiteQuery, binds
 * its arguments and runs it through DBUtil.query. It maps the cursor by column name, converting
 * image_id to a CodedMode with Converters, then closes the cursor and releases the query in a
 * finally block. Every write runs inside its own transaction, which commits only if
 * setTransactionSuccessful was reached. Writes go through an adapter, a shared statement held in a
 * field, or SQL built per call for variable-length id lists. updateAll sets hardware_model to 1,
 * and getAllByType selects only rows where it is 0, so marked rows drop out of that lookup.
 */
package com.garlano.mytunerlib.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.config.TrackSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrafficDao extends BaseLookup {
    /**
     * The database behind every query, statement and transaction in this DAO; the adapters and
     * statements below are built on the same instance.
     */
    private final RoomDatabase __db;
    /**
     * Used only by findAllByIds, which hands it the whole list and returns the ids it reports.
     */
    private final TrafficInsertIgnoreAdapter __insertAdapterOfDownloadModule;
    /**
     * Used only by updateItem, whose result is the count this adapter's handle call returns.
     */
    private final TrafficUpdateAdapter __deleteAdapterOfDownloadModule;
    /**
     * Used by both insert and insertOrReplace, so those two methods behave identically.
     */
    private final TrafficInsertReplaceAdapter __replaceAdapterOfDownloadModule;
    /**
     * Shared statement acquired and released by deleteById; its one parameter is bound to the id
     * argument.
     */
    private final TrafficDeleteByIdStatement deleteTrafficByEventKeyStatement;
    /**
     * Shared statement acquired and released by countById; its one parameter is bound to that
     * method's argument.
     */
    private final TrafficDeleteBeforeReminderStatement deleteTrafficByKeyStatement;

    public final Converters converter = new Converters();

    public TrafficDao(TunesDatabase_Impl database) {
        this.__db = database;
        this.__insertAdapterOfDownloadModule = new TrafficInsertIgnoreAdapter(this, database);
        this.__replaceAdapterOfDownloadModule = new TrafficInsertReplaceAdapter(this, database);
        new TrafficDeleteAllStatement(database);
        this.__deleteAdapterOfDownloadModule = new TrafficUpdateAdapter(this, database);
        new TrafficDeleteAdapter(database);
        new TrafficDeleteBeforeHardwareStatement(database);
        new TrafficDeleteByReminderInStatement(database);
        this.deleteTrafficByKeyStatement = new TrafficDeleteBeforeReminderStatement(database);
        new TrafficDeleteByProgramReminderStatement(database);
        this.deleteTrafficByEventKeyStatement = new TrafficDeleteByIdStatement(database);
    }


    @Override
    public final int deleteById(long j) {
        // Room's guard that throws if this blocking call is made from inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; it must be given back with release,
        // which the finally block does even when execution fails.
        SupportSQLiteStatement acquire = this.deleteTrafficByEventKeyStatement.acquire();
        acquire.bindLong(1, j);
        // The transaction begins only after binding, so the delete itself is its only work.
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran; if
            // executeUpdateDelete throws, the delete is rolled back and the exception propagates.
            this.__db.endTransaction();
            this.deleteTrafficByEventKeyStatement.release(acquire);
        }
    }

    @Override
    public final List findByType(int limit) {
        // Returns up to limit rows with the highest add_event_reminder first; for example limit 3
        // over values 5, 9, 2, 7 yields the rows with 9, 7 and 5. In SQLite a negative LIMIT means
        // no upper bound.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY add_event_reminder DESC LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        ArrayList arrayList;
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the table lacks a column, so a schema change fails here rather than
            // silently misreading data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // The list is presized to the cursor's row count, so adding rows never grows it.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str;
                // filter_selected_origin is nullable, so a SQL NULL is kept as Java null instead
                // of being read with getString.
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String str2;
                if (query.isNull(columnIndexOrThrow5)) {
                    str2 = null;
                } else {
                    str2 = query.getString(columnIndexOrThrow5);
                }
                // hardware_model is stored as an integer; any nonzero value reads as true and only
                // 0 reads as false.
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                // The integer image_id is turned into a CodedMode through the static
                // Converters.getPreset before the DownloadModule is built.
                CodedMode codedMode = Converters.getPreset(mode);
                arrayList.add(new DownloadModule(j2, str, j3, j4, str2, z, codedMode));
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps both from leaking
            // when mapping throws.
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    @Override
    public final List getAllByType(int limit) {
        // Same mapping as findByType, but restricted to rows whose hardware_model is 0, the rows
        // updateAll has not yet set to 1.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // The hardware_model parameter is fixed to 0 rather than taken from an argument.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        ArrayList arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str;
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String str2;
                if (query.isNull(columnIndexOrThrow5)) {
                    str2 = null;
                } else {
                    str2 = query.getString(columnIndexOrThrow5);
                }
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                CodedMode codedMode = Converters.getPreset(mode);
                arrayList.add(new DownloadModule(j2, str, j3, j4, str2, z, codedMode));
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    @Override
    public final List getAllByTypeAndName(int type, String name) {
        // Filters on origin = name and image_id = type with LIMIT fixed to 1, so the returned list
        // holds at most one row, the one with the highest add_event_reminder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        if (name == null) {
            // A null name binds NULL, and filter_selected_origin = NULL is never true in SQL, so
            // the result is then empty.
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        acquire.bindLong(2, type);
        acquire.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        ArrayList arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j2 = query.getLong(columnIndexOrThrow);
                String str;
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j3 = query.getLong(columnIndexOrThrow3);
                long j4 = query.getLong(columnIndexOrThrow4);
                String str2;
                if (query.isNull(columnIndexOrThrow5)) {
                    str2 = null;
                } else {
                    str2 = query.getString(columnIndexOrThrow5);
                }
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                CodedMode codedMode = Converters.getPreset(mode);
                arrayList.add(new DownloadModule(j2, str, j3, j4, str2, z, codedMode));
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    @Override
    public final KeyedItem findById(long id) {
        // An IN list with a single placeholder acts as equality on
        // action_alarm_notification_dismiss.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        // Stays null when no row matches, so callers get null rather than an exception for an
        // unknown id.
        DownloadModule downloadModule = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            // Only the first row is read; any further matches are ignored.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                String str;
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                String str2 = null;
                if (!query.isNull(columnIndexOrThrow5)) {
                    str2 = query.getString(columnIndexOrThrow5);
                }
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                CodedMode codedMode = Converters.getPreset(mode);
                downloadModule = new DownloadModule(j, str, j2, j3, str2, z, codedMode);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return downloadModule;
    }

    @Override
    public final KeyedItem findByNameAndType(String str, int i) {
        // Runs the inherited implementation inside one transaction on this DAO's database; it
        // commits only if that call returns without throwing, and unlike the other methods it has
        // no suspending-transaction check.
        this.__db.beginTransaction();
        try {
            KeyedItem findByNameAndType = super.findByNameAndType(str, i);
            this.__db.setTransactionSuccessful();
            return findByNameAndType;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns the row whose genre_id is closest to the given value.
    @Override
    public final KeyedItem findFirstById(long value) {
        // Example: with genre_id values 10, 18 and 25 and value 20, the distances are 10, 2 and 5,
        // so the row with 18 is returned. Rows at equal distance have no defined order, and an
        // empty table yields null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, value);
        this.__db.assertNotSuspendingTransaction();
        DownloadModule downloadModule = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                String str;
                if (query.isNull(columnIndexOrThrow2)) {
                    str = null;
                } else {
                    str = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                String str2 = null;
                if (!query.isNull(columnIndexOrThrow5)) {
                    str2 = query.getString(columnIndexOrThrow5);
                }
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                CodedMode codedMode = Converters.getPreset(mode);
                downloadModule = new DownloadModule(j, str, j2, j3, str2, z, codedMode);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return downloadModule;
    }

    // Returns the row with the given origin whose genre_id is closest to the given value.
    @Override
    public final KeyedItem findByNameAndId(String name, long value) {
        // A null name binds NULL, which matches no row, so null is returned; otherwise this is
        // findFirstById limited to one origin.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        acquire.bindLong(2, value);
        this.__db.assertNotSuspendingTransaction();
        DownloadModule downloadModule = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                String str2;
                if (query.isNull(columnIndexOrThrow2)) {
                    str2 = null;
                } else {
                    str2 = query.getString(columnIndexOrThrow2);
                }
                long j2 = query.getLong(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                String str3 = null;
                if (!query.isNull(columnIndexOrThrow5)) {
                    str3 = query.getString(columnIndexOrThrow5);
                }
                boolean z = query.getInt(columnIndexOrThrow6) != 0;
                int mode = query.getInt(columnIndexOrThrow7);
                this.converter.getClass();
                CodedMode codedMode = Converters.getPreset(mode);
                downloadModule = new DownloadModule(j, str2, j2, j3, str3, z, codedMode);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return downloadModule;
    }

    @Override
    public final List findAllByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Despite the method name, this passes the list to the insert adapter and returns the
            // ids it reports; the whole batch shares one transaction, so an exception anywhere
            // rolls back every row of it.
            List insertAndReturnIdsList = this.__insertAdapterOfDownloadModule.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Deletes the rows with the given ids.
    @Override
    public final int updateAllFromList(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM traffic WHERE action_alarm_notification_dismiss IN (");
        // One placeholder is written per list element; for example [3, 9] gives "DELETE FROM
        // traffic WHERE action_alarm_notification_dismiss IN (?,?)".
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // The SQL text depends on the list size, so a new statement is compiled on every call
        // instead of using a shared one.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // Binding indexes start at 1 and follow the list's iteration order, matching the
        // placeholders one to one; a null element binds NULL, which matches no row.
        int i = 1;
        for (Object next : list) {
            Long l = (Long) next;
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Binding happens before the transaction opens; only the execution is inside it.
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int updateItem(TrackSession trackSession) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The argument must actually be a DownloadModule, or the cast throws
            // ClassCastException inside the try, ending the transaction without committing it.
            int handle = this.__deleteAdapterOfDownloadModule.handle((DownloadModule) (Object) trackSession) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int updateAll(ArrayList arrayList) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        // The statement is built per call because the number of id placeholders varies with the
        // list size.
        newStringBuilder.append("UPDATE traffic SET hardware_model = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // Index 1 is the value written to hardware_model, always 1, which removes these rows from
        // getAllByType's hardware_model = 0 filter.
        compileStatement.bindLong(1, 1);
        // Ids are bound from index 2 because index 1 holds the hardware_model value; for example
        // [4, 8] binds 1→1, 2→4, 3→8.
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.__db.beginTransaction();
        try {
            // Returns the number of rows whose flag was written; ids with no row add nothing to
            // the count.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long insert(KeyedItem keyedItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The argument must be a DownloadModule or the cast throws; the returned value is
            // whatever id the replace adapter reports for the written row.
            long insertAndReturnId = this.__replaceAdapterOfDownloadModule.insertAndReturnId((DownloadModule) keyedItem);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(KeyedItem keyedItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Identical to insert: the same adapter, cast and transaction handling.
            long insertAndReturnId = this.__replaceAdapterOfDownloadModule.insertAndReturnId((DownloadModule) keyedItem);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Runs the shared delete statement for the given key and returns the number of affected rows.
    @Override
    public final int countById(long j) {
        int executeUpdateDelete;
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteTrafficByKeyStatement.acquire();
        acquire.bindLong(1, j);
        // Unlike deleteById, cleanup is written out on both paths instead of in a finally block,
        // and each path must end the transaction and release the statement.
        this.__db.beginTransaction();
        try {
            executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            // The transaction is ended before the statement is released, the same order as in
            // deleteById.
            this.__db.endTransaction();
            this.deleteTrafficByKeyStatement.release(acquire);
            return executeUpdateDelete;
        } catch (Throwable th) {
            // On failure the transaction ends without being marked successful, so the delete is
            // rolled back before the exception is rethrown.
            this.__db.endTransaction();
            this.deleteTrafficByKeyStatement.release(acquire);
            throw th;
        }
    }

}
