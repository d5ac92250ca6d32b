/*
 * Room data access object for the circuit table, implementing BaseLookup against one database. The
 * constructor builds the statement adapters. Read methods run SELECTs through DBUtil and turn each
 * cursor row into a Circuit, mapping the computed column through a fixed two-state list. Write
 * methods run an adapter or a compiled statement between beginTransaction and endTransaction. The
 * change commits only if setTransactionSuccessful was reached and otherwise rolls back. The
 * InTransaction variants wrap a single read in the same pattern.
 */
package com.garlano.mytunerlib.circuit.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.database.entities.states.api.ApiRequest;
import com.garlano.mytunerlib.database.entities.states.api.AvailableState;
import com.garlano.mytunerlib.database.entities.states.api.DisconnectedState;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.suppress.SuppressPlaceholder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CircuitDao extends BaseLookup {
    /**
     * REPLACE-mode insert adapter, used by insertOrReplace.
     */
    public final CircuitInsertReplaceAdapter __insertionAdapterOfCircuit;
    /**
     * IGNORE-mode insert adapter, used by insert and findAllByIds.
     */
    public final CircuitInsertIgnoreAdapter __insertionAdapterOfCircuitAsIgnore;
    /**
     * Full-row update adapter, run by updateItem.
     */
    public final CircuitUpdateAdapter __updateAdapterOfCircuit;
    public final RoomDatabase __db;
    /**
     * Initialized as a field, before the constructor body runs, so the adapters that receive this
     * DAO in the constructor already see it.
     */
    public final SuppressPlaceholder converter = new SuppressPlaceholder();
    /**
     * Shared delete statement executed by deleteById, which acquires and releases it
     * around each call.
     */
    public final DeleteBeforeEventReminderQuery deleteBeforeEventReminderStatement;

    /**
     * Each adapter and statement is bound to the same database. The adapters that bind computed
     * also receive this DAO.
     */
    public CircuitDao(TunesDatabase_Impl tunesDatabase) {
        this.__db = tunesDatabase;
        this.__insertionAdapterOfCircuitAsIgnore = new CircuitInsertIgnoreAdapter(this, tunesDatabase);
        this.__insertionAdapterOfCircuit = new CircuitInsertReplaceAdapter(this, tunesDatabase);
        new CircuitDeleteAdapter(tunesDatabase);
        this.__updateAdapterOfCircuit = new CircuitUpdateAdapter(this, tunesDatabase);
        new DeleteByAlarmDismissQuery(tunesDatabase);
        new DeleteByProgramReminderQuery(tunesDatabase);
        this.deleteBeforeEventReminderStatement = new DeleteBeforeEventReminderQuery(tunesDatabase);
        new DeleteByEventReminderInQuery(tunesDatabase);
        new DeleteAllCircuitsQuery(tunesDatabase);
    }

    /**
     * Returns the circuit whose key equals id, or null when no row matches. The IN list has one
     * placeholder, so it compares against a single value, and only the first cursor row is read.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final KeyedItem findById(long id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM circuit WHERE action_alarm_notification_dismiss IN (?)", 1);
        acquire.bindLong(1, id);
        // Room guard that throws IllegalStateException when this blocking call runs on a context
        // inherited from a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Circuit circuit = null;
        // The cursor is read in place rather than copied (maybeCopy false), with no cancellation
        // signal.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are located by name, so the mapping does not depend on the column order of
            // SELECT *. A missing column throws IllegalArgumentException.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            if (query.moveToFirst()) {
                long key = query.getLong(columnIndexOrThrow);
                long problem = query.getLong(columnIndexOrThrow2);
                long eventReminder = query.getLong(columnIndexOrThrow3);
                // Only 0 and 1 are valid here; any other stored value makes the get below throw
                // IndexOutOfBoundsException.
                int computedIndex = query.getInt(columnIndexOrThrow4);
                this.converter.getClass();
                // The stored value is the position of the state in this list
                ApiRequest apiRequest = (ApiRequest) CollectionsKt.listOf(new ApiRequest[]{AvailableState.INSTANCE, DisconnectedState.INSTANCE}).get(computedIndex);
                // Nullable text columns are checked with isNull first, so a SQL NULL becomes a
                // Java null.
                String teamName = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String stopped = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                circuit = new Circuit(key, problem, eventReminder, apiRequest, teamName, stopped, programReminder);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return circuit;
    }

    /**
     * Returns the row whose add_event_reminder is nearest target by absolute difference, or null
     * for an empty table. Example: reminders 100 and 130 with target 120 give distances 20 and 10,
     * so 130 is returned. For a tie, SQLite decides which row comes first.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final Circuit findFirstById(long target) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM circuit ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, target);
        this.__db.assertNotSuspendingTransaction();
        Circuit circuit = null;
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            if (query.moveToFirst()) {
                long key = query.getLong(columnIndexOrThrow);
                long problem = query.getLong(columnIndexOrThrow2);
                long eventReminder = query.getLong(columnIndexOrThrow3);
                int computedIndex = query.getInt(columnIndexOrThrow4);
                this.converter.getClass();
                ApiRequest apiRequest = (ApiRequest) CollectionsKt.listOf(new ApiRequest[]{AvailableState.INSTANCE, DisconnectedState.INSTANCE}).get(computedIndex);
                String teamName = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String stopped = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                circuit = new Circuit(key, problem, eventReminder, apiRequest, teamName, stopped, programReminder);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return circuit;
    }

    /**
     * Runs findFirstById inside a transaction; only target reaches the query.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final KeyedItem findByNameAndId(String key, long target) {
        Circuit circuit;
        this.__db.beginTransaction();
        try {
            circuit = findFirstById(target);
            // Marking success before the return lets endTransaction in finally commit. If the read
            // threw, this line is skipped and the transaction rolls back.
            this.__db.setTransactionSuccessful();
            return circuit;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Reads through findLimited with a fixed limit of 1, so the list holds at most one circuit
     * whatever count is. An empty table gives an empty list.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final List getAllByTypeAndName(int count, String key) {
        this.__db.beginTransaction();
        try {
            List findLimited = findByType(1);
            this.__db.setTransactionSuccessful();
            return findLimited;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns up to limit circuits in whatever order SQLite yields them. A limit of 0 gives an
     * empty list, and in SQLite a negative LIMIT such as -1 returns every row.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final List findByType(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM circuit LIMIT ?", 1);
        acquire.bindLong(1, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        ArrayList arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "problem");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "computed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stopped");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // The list is presized from the cursor's row count, and moveToNext starts before the
            // first row, so every row is visited once.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long key = query.getLong(columnIndexOrThrow);
                long problem = query.getLong(columnIndexOrThrow2);
                long eventReminder = query.getLong(columnIndexOrThrow3);
                int computedIndex = query.getInt(columnIndexOrThrow4);
                this.converter.getClass();
                ApiRequest apiRequest = (ApiRequest) CollectionsKt.listOf(new ApiRequest[]{AvailableState.INSTANCE, DisconnectedState.INSTANCE}).get(computedIndex);
                String teamName = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                String stopped = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                arrayList.add(new Circuit(key, problem, eventReminder, apiRequest, teamName, stopped, programReminder));
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    /**
     * Runs findLimited with the caller's limit inside a transaction and commits when the read
     * completes.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final List getAllByType(int limit) {
        this.__db.beginTransaction();
        try {
            List findLimited = findByType(limit);
            this.__db.setTransactionSuccessful();
            return findLimited;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one circuit and returns its SQLite row id. Under replace, an existing
     * row with the same key is rewritten in full, not merged.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final long insertOrReplace(KeyedItem keyedItem) {
        // Throws ClassCastException for any KeyedItem that is not a Circuit.
        Circuit circuit = (Circuit) keyedItem;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfCircuit.insertAndReturnId(circuit);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Delegates to the BaseLookup implementation inside a transaction and casts the result, so
     * that result must be a Circuit or null.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final KeyedItem findByNameAndType(String key, int index) {
        Circuit circuit;
        this.__db.beginTransaction();
        try {
            circuit = (Circuit) super.findByNameAndType(key, index);
            this.__db.setTransactionSuccessful();
            return circuit;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the new row id, or -1 when a conflict makes SQLite skip the insert. In that case the
     * existing row is left unchanged.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final long insert(KeyedItem keyedItem) {
        Circuit circuit = (Circuit) keyedItem;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfCircuitAsIgnore.insertAndReturnId(circuit);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the update adapter, which rewrites every column of the row whose key matches the given
     * object. Returns the number of rows changed, which is 0 when no row has that key. The object
     * must be a Circuit, or the cast throws ClassCastException.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final int updateItem(TrackSession trackSession) {
        Circuit circuit = (Circuit) (Object) trackSession;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handled = this.__updateAdapterOfCircuit.handle(circuit);
            this.__db.setTransactionSuccessful();
            return handled;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts every element with conflict-ignoring in one transaction and returns the row ids in
     * input order, with -1 for each skipped element. An exception part way through rolls back the
     * whole batch.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final List findAllByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List ids = this.__insertionAdapterOfCircuitAsIgnore.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Does no database work and always reports 0 rows deleted.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final int countById(long value) {
        return 0;
    }

    /**
     * Deletes rows whose add_event_reminder is strictly below value and returns how many went.
     * Example: reminders 5, 10 and 15 with value 10 remove only the row holding 5.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final int deleteById(long value) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins and released in
        // finally, so it returns to its shared slot even if execution fails.
        SupportSQLiteStatement acquire = this.deleteBeforeEventReminderStatement.acquire();
        acquire.bindLong(1, value);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.deleteBeforeEventReminderStatement.release(acquire);
        }
    }

    /**
     * Does no database work and always reports 0 rows deleted.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final int updateAll(ArrayList arrayList) {
        return 0;
    }

    /**
     * Deletes rows whose key appears in list and returns the number removed. Elements must be
     * Long, or the cast below throws ClassCastException. An empty list produces IN (), which
     * SQLite accepts and which matches no row.
     */
    @Override // com.garlano.mytunerlib.contract.BaseLookup
    public final int updateAllFromList(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM circuit WHERE action_alarm_notification_dismiss IN (");
        // Adds one comma-separated placeholder per element; for example, three ids produce IN
        // (?,?,?), bound at positions 1 to 3.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        // Compiled fresh on each call rather than taken from a shared statement, since the
        // placeholder count depends on the list size.
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int index = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            // A null element binds SQL NULL, which never equals any key under IN, so it removes
            // nothing.
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        // Binding happens before the transaction begins; only the execution is wrapped and
        // committed.
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }
}
