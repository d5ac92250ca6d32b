/*
 * Reads and writes the start table as TrackSession objects behind the BaseLookup interface. Writes
 * go through the insertion and update adapters and the shared delete statement built in the
 * constructor. Reads acquire pooled queries, map each cursor row into a TrackSession, and then
 * close the cursor and release the query. Methods that run a statement first check they are not
 * inside a suspending transaction, and most wrap the work in begin, mark-successful and end, so an
 * exception before the mark rolls the change back.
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
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.common.KeyedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StartDao extends BaseLookup {
    /**
     * The one database handle on which every query and transaction in this class runs.
     */
    public final RoomDatabase __db;
    /**
     * Used by insert and findAllByIds.
     */
    public final StartInsertIgnoreAdapter __insertionAdapterOfTrackSession_1;
    /**
     * Used only by insertOrReplace.
     */
    public final StartInsertReplaceAdapter __insertionAdapterOfTrackSession;
    /**
     * Used only by updateItem.
     */
    public final StartUpdateAdapter __updateAdapterOfTrackSession;
    /**
     * countById acquires this on each call and releases it afterwards, so one compiled statement
     * is reused.
     */
    public final StartDeleteBeforeEventReminderStatement deleteBeforeEventReminderStatement;

    /**
     * Builds every adapter and shared statement against the same database the queries use.
     */
    public StartDao(TunesDatabase_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfTrackSession_1 = (new StartInsertIgnoreAdapter(__db));
        this.__insertionAdapterOfTrackSession = (new StartInsertReplaceAdapter(__db));
        new StartDeleteAdapter(__db);
        this.__updateAdapterOfTrackSession = (new StartUpdateAdapter(__db));
        new StartDeleteByActionStatement(__db);
        new StartDeleteByProgramReminderStatement(__db);
        this.deleteBeforeEventReminderStatement = (new StartDeleteBeforeEventReminderStatement(__db));
        new StartDeleteByEventReminderStatement(__db);
        new StartDeleteAllStatement(__db);
    }

    @Override
    public final long insert(KeyedItem item) {
        // The cast throws ClassCastException for any KeyedItem that is not a TrackSession.
        TrackSession trackSession = (TrackSession) item;
        // Fails fast when called from inside a coroutine-based transaction, where blocking calls
        // are not allowed.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long insertedId;
        try {
            insertedId = this.__insertionAdapterOfTrackSession_1.insertAndReturnId(trackSession);
            // Only this mark makes endTransaction commit; if the insert throws, this line is
            // skipped and the finally block rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return insertedId;
    }

    @Override
    public final long insertOrReplace(KeyedItem item) {
        TrackSession trackSession = (TrackSession) item;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long insertedId;
        try {
            // Goes through the second insertion adapter and otherwise follows insert step for
            // step.
            insertedId = this.__insertionAdapterOfTrackSession.insertAndReturnId(trackSession);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return insertedId;
    }

    @Override
    public final List findAllByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        List insertedIds;
        try {
            // Despite its name, this inserts every element through the same adapter as insert and
            // returns one id per element in list order, all in one transaction, so a failure
            // partway keeps none of them.
            insertedIds = this.__insertionAdapterOfTrackSession_1.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return insertedIds;
    }

    @Override
    public final KeyedItem findById(long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM start WHERE action_alarm_notification_dismiss IN (?)", 1);
        statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        TrackSession _result = null;
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);

        try {
            // Column positions are looked up by name and throw if the result lacks a column, so a
            // renamed column fails here instead of reading the wrong data.
            int cursorActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorBlurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
            int cursorEventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorEpisodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int cursorProgramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // Only the first row is mapped; when nothing matches, _result stays null and null is
            // returned.
            if (cursor.moveToFirst()) {
                long actionId = cursor.getLong(cursorActionIndex);
                long blurredId = cursor.getLong(cursorBlurredIndex);
                long eventId = cursor.getLong(cursorEventIndex);
                // The flag is stored as an integer, and any non-zero value reads as true.
                boolean episode = cursor.getInt(cursorEpisodeIndex) != 0;
                String program;
                // A NULL column leaves program null.
                if (cursor.isNull(cursorProgramIndex)) {
                    program = null;
                } else {
                    program = cursor.getString(cursorProgramIndex);
                }

                _result = new TrackSession(actionId, blurredId, eventId, episode, program);
            }
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns the query to
            // Room's pool even when the mapping throws.
            cursor.close();
            statement.release();
        }

        return _result;
    }

    @Override
    public final TrackSession findFirstById(long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM start ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        TrackSession _result = null;
        Cursor cursor = DBUtil.query(__db, statement, false, null);

        try {
            int cursorActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorBlurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
            int cursorEventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorEpisodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int cursorProgramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            if (cursor.moveToFirst()) {
                long actionId = cursor.getLong(cursorActionIndex);
                long blurredId = cursor.getLong(cursorBlurredIndex);
                long eventId = cursor.getLong(cursorEventIndex);
                boolean episode = cursor.getInt(cursorEpisodeIndex) != 0;
                String program;
                if (cursor.isNull(cursorProgramIndex)) {
                    program = null;
                } else {
                    program = cursor.getString(cursorProgramIndex);
                }

                _result = new TrackSession(actionId, blurredId, eventId, episode, program);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return _result;
    }

    @Override
    public final KeyedItem findByNameAndId(String name, long id) {
        // The name is not used; the nearest-reminder lookup of findFirstById runs inside this
        // method's own transaction.
        __db.beginTransaction();

        KeyedItem result;
        try {
            result = findFirstById(id);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        return result;
    }

    @Override
    public final KeyedItem findByNameAndType(String ignored, int value) {
        __db.beginTransaction();

        KeyedItem result;
        try {
            // The superclass result is cast, so it must be a TrackSession or null.
            result = (TrackSession) super.findByNameAndType(ignored, value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        return result;
    }

    @Override
    public final List getAllByTypeAndName(int ignored, String value) {
        __db.beginTransaction();

        List result;
        try {
            // Always fetches a single row, whatever the arguments
            result = findByType(1);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        return result;
    }

    @Override
    public final List findByType(int value) {
        // The argument is a row limit: findByType(3) returns at most three rows, and because there
        // is no ORDER BY, SQLite picks which ones. A negative value removes the limit.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT * FROM start LIMIT ?", 1);
        stmt.bindLong(1, value);
        this.__db.assertNotSuspendingTransaction();
        // The query runs at once and the cursor is read inside the try below.
        Cursor cursor = DBUtil.query(this.__db, stmt, false, null);

        try {
            int cursorActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorBlurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
            int cursorEventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorEpisodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
            int cursorProgramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // The list is sized to the cursor's row count; an empty table yields an empty list,
            // never null.
            List sessions = new ArrayList(cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row once.
            while (cursor.moveToNext()) {
                long actionId = cursor.getLong(cursorActionIndex);
                long blurredId = cursor.getLong(cursorBlurredIndex);
                long eventId = cursor.getLong(cursorEventIndex);
                boolean episode = cursor.getInt(cursorEpisodeIndex) != 0;
                String program;
                if (cursor.isNull(cursorProgramIndex)) {
                    program = null;
                } else {
                    program = cursor.getString(cursorProgramIndex);
                }

                sessions.add(new TrackSession(actionId, blurredId, eventId, episode, program));
            }

            // Returning inside try still runs the finally block, so the cursor and the query are
            // released before the caller receives the list.
            return sessions;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    @Override
    public final List getAllByType(int value) {
        // Wraps findByType in a transaction and passes value through as the row limit.
        __db.beginTransaction();

        List result;
        try {
            result = findByType(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        return result;
    }


    @Override
    public final int updateAll(ArrayList arrayList) {
        return 0;
    }

    @Override
    public final int deleteById(long id) {
        return 0;
    }

    @Override
    public final int updateItem(TrackSession trackSession) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int updatedRows;
        try {
            // handle returns how many rows the update changed, which is 0 when nothing matched.
            updatedRows = this.__updateAdapterOfTrackSession.handle(trackSession) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return updatedRows;
    }

    @Override
    public final int countById(long id) {
        // Deletes every start row whose add_event_reminder is below id and returns how many were
        // removed: an id of 1000 removes a row at 999 but keeps a row at 1000.
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so the
        // next call can reuse it.
        SupportSQLiteStatement stmt = this.deleteBeforeEventReminderStatement.acquire();
        stmt.bindLong(1, id);
        this.__db.beginTransaction();

        int affectedRows;
        try {
            affectedRows = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteBeforeEventReminderStatement.release(stmt);
        }

        return affectedRows;
    }

    @Override
    public final int updateAllFromList(List list) {
        // Deletes start rows whose key is in the list and builds the SQL anew on each call with
        // one placeholder per element: [5, 7] gives IN (?,?) with 5 bound at 1 and 7 at 2.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM start WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        SupportSQLiteStatement stmt = this.__db.compileStatement(builder.toString());
        int index = 1;
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            // Elements must be Long or the cast throws; a null element binds NULL, which matches
            // no row under IN.
            Long id = (Long) iterator.next();
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id);
            }

            ++index;
        }

        // Binding happens before the transaction starts, only the execution runs inside it, and
        // the number of deleted rows is returned.
        this.__db.beginTransaction();

        int affectedRows;
        try {
            affectedRows = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return affectedRows;
    }
}
