/*
 * Reads and writes rows of the store table as MediaItem2 objects through Room, and all of its
 * methods share one database handle. Each write takes an insert or update adapter, a reusable
 * prepared statement, or a statement compiled on the spot, and runs it between beginTransaction
 * and endTransaction. setTransactionSuccessful is called only once the work has returned, so an
 * exception rolls the change back. Each read binds its arguments to a pooled RoomSQLiteQuery and
 * maps every cursor row to a MediaItem2 with the same thirteen-column mapping. It then closes the
 * cursor and releases the query in a finally block. Three methods wrap another lookup in an outer
 * transaction: findFirstById, findByType and the inherited findByNameAndType.
 */
package com.garlano.mytunerlib.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.config.model.MediaItem2;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.common.KeyedItem;

import java.util.ArrayList;
import java.util.List;

public final class StoreDao extends BaseLookup {

    /**
     * Database shared by every method. Writes bracket their work with its transaction calls, and
     * reads pass their query to DBUtil.query with it.
     */
    public final RoomDatabase __db;
    /**
     * Used by insert for a single row id and by findAllByIds for a list of ids.
     */
    public final StoreInsertIgnoreAdapter __insertionAdapterOfStoreEntity;
    /**
     * Used only by insertOrReplace.
     */
    public final StoreInsertReplaceAdapter __addAdapterOfStoreEntity;
    /**
     * Used only by updateItem, whose return value is this adapter's handle result.
     */
    public final StoreUpdateAdapter __updateAdapterOfStoreEntity;
    /**
     * Used only by countById. Every acquire must be matched by a release so that the next call can
     * reuse the compiled statement.
     */
    public final StoreDeleteBeforeEventReminderStatement __preparedStmtOfDeleteBeforeEventReminder;
    /**
     * Used only by deleteById, with the same acquire and release pairing as the statement above.
     */
    public final StoreDeleteByIdStatement __preparedStmtOfDeleteById;

    /**
     * Binds every adapter and prepared statement to the single database passed in, so their writes
     * join that database's transactions. The argument is stored under its RoomDatabase supertype.
     */
    public StoreDao(TunesDatabase_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfStoreEntity = new StoreInsertIgnoreAdapter(__db);
        this.__addAdapterOfStoreEntity = new StoreInsertReplaceAdapter(__db);
        // Built for the database but not kept by this DAO.
        new StoreDeleteAdapter(__db);
        this.__updateAdapterOfStoreEntity = new StoreUpdateAdapter(__db);
        new StoreDeleteByProgramReminderStatement(__db);
        new StoreDeleteByEventReminderStatement(__db);
        this.__preparedStmtOfDeleteBeforeEventReminder = new StoreDeleteBeforeEventReminderStatement(__db);
        new StoreDeleteAllStatement(__db);
        new DeleteExpiredHardwareStatement(__db);
        this.__preparedStmtOfDeleteById = new StoreDeleteByIdStatement(__db);
    }

    @Override
    public final long insert(final KeyedItem it) {
        // The cast runs before the transaction opens. An argument that is not a MediaItem2 throws
        // ClassCastException without touching the database.
        final MediaItem2 item = (MediaItem2) it;
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it fails before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfStoreEntity.insertAndReturnId(item);
            // Marks the transaction for commit. If insertAndReturnId throws, this line is skipped
            // and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the success and the failure path, so no transaction is left open on
            // this thread.
            __db.endTransaction();
        }
    }

    @Override
    public final long insertOrReplace(final KeyedItem it) {
        // Same cast precondition and transaction shape as insert. Only the adapter differs, and it
        // returns the row id that adapter reports.
        final MediaItem2 item = (MediaItem2) it;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __addAdapterOfStoreEntity.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Passes the whole list to the insertion adapter inside one transaction and returns the row
     * ids it reports. If any element throws, setTransactionSuccessful is never reached and none of
     * the inserts are kept. The raw List must hold objects that the adapter accepts.
     */
    @Override
    public final List findAllByIds(final List list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List _result = __insertionAdapterOfStoreEntity.insertAndReturnIdsList(list);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final int updateItem(final TrackSession to) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // The double cast through Object compiles for any TrackSession, but at run time the
            // argument must be a MediaItem2 or it throws before any write. _total starts at 0 and
            // adds the handle result once, so the return value equals that result.
            _total += __updateAdapterOfStoreEntity.handle((MediaItem2) (Object) to);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the row whose "external" value is closest to the given one.
    @Override
    public final MediaItem2 findFirstById(final long limit) {
        // Example: with external values 10, 25 and 40 and an argument of 30, the distances are 20,
        // 5 and 10, so the row holding 25 comes back. Rows at equal distance have no defined
        // order, so either may be returned.
        final String _sql = "SELECT * FROM store ORDER BY ABS(external - ?) ASC LIMIT 1";
        // Takes a pooled query sized for one argument; the release in the finally block returns it
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound as the value that external is compared against, not as a row cap.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied and null passes no cancellation signal, so this
        // method reads the cursor directly and must close it itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is found by column name and throws if the result lacks that column, so a
            // schema mismatch fails before any value is read. The same thirteen lookups and
            // mapping recur in findById, findByType and getAllByType, so a column change must be
            // made in all four methods.
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final MediaItem2 _result;
            // When the table is empty, moveToFirst returns false and the method returns null
            // rather than throwing.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                // Nullable columns are tested with isNull first so that SQL NULL becomes Java
                // null. Bundle, delete, dividers, started and add_program_reminder are read this
                // way as String, details as Integer and item as Long.
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                // Stored integers become booleans by comparison with zero: 0 gives false, while 1
                // or any other value such as 2 gives true. hardware_model below is read the same
                // way.
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                // Values are passed in the order of the index lookups above. Two values of the
                // same type in swapped positions would still compile, so this order must follow
                // the MediaItem2 constructor.
                _result = new MediaItem2(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to the pool even if mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final KeyedItem findById(final long actionAlarmNotificationDismiss) {
        // IN with a single placeholder acts as equality on action_alarm_notification_dismiss. If
        // no row matches the result is null, and if several match only the first row the cursor
        // yields is mapped.
        final String _sql = "SELECT * FROM store WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, actionAlarmNotificationDismiss);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // The return type is KeyedItem, but the object built and returned is a MediaItem2, or
            // null.
            final MediaItem2 _result;
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _result = new MediaItem2(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List findByType(final int limit) {
        // There is no ORDER BY, so rows come in whatever order SQLite yields. A limit of 3 gives
        // at most three rows, 0 gives an empty list, and a negative value lifts the cap in SQLite.
        final String _sql = "SELECT * FROM store LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // getCount sizes the list to the number of rows, so adding them never has to grow it.
            final List<MediaItem2> _result = new ArrayList<MediaItem2>(_cursor.getCount());
            // moveToNext starts before the first row, so each row is visited once. With no rows
            // the loop never runs and the method returns an empty list, never null.
            while(_cursor.moveToNext()) {
                final MediaItem2 _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _item = new MediaItem2(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteById(final long id) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens. Without the release in
        // the finally block, later calls could not reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // Returns the number of rows that executeUpdateDelete reports as changed by the shared
            // delete-by-id statement.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release follows endTransaction on every path, including when executeUpdateDelete
            // throws.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public final int countById(final long id) {
        __db.assertNotSuspendingTransaction();
        // Despite the method's name, this executes the delete-before-event-reminder statement,
        // with id bound as its only argument.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeforeEventReminder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // The result is the number of rows that statement changed, committed together with the
            // transaction.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBeforeEventReminder.release(_stmt);
        }
    }

    @Override
    public final List getAllByType(final int hardwareModel) {
        // The first placeholder, the hardware_model filter, gets the constant 0, and the argument
        // fills LIMIT. For example, getAllByType(5) returns at most five rows whose hardware_model
        // is 0, highest external first. Because updateAll sets hardware_model to 1, rows it has
        // marked drop out of this result.
        final String _sql = "SELECT * FROM store WHERE hardware_model = ? ORDER BY external DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, 0);
        _argIndex = 2;
        _statement.bindLong(_argIndex, hardwareModel);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // Rows are mapped in cursor order, so the list keeps the descending-external order
            // that the SQL sets.
            final List<MediaItem2> _result = new ArrayList<MediaItem2>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MediaItem2 _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _item = new MediaItem2(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Sets hardware_model to 1 for every listed row.
    @Override
    public final int updateAll(final ArrayList search) {
        __db.assertNotSuspendingTransaction();
        // For three ids the built SQL is "UPDATE store SET hardware_model = ? WHERE
        // action_alarm_notification_dismiss in (?,?,?)". The statement is compiled on every call
        // because the number of placeholders follows the list size.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE store SET hardware_model = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        final int _inputSize = search.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholder 1 takes the constant 1, so the list ids bind from index 2 onward and the
        // last one lands at size + 1.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // The unchecked cast applies to each element only as it is read. An element that is not a
        // Long throws ClassCastException partway through binding, before the transaction opens.
        for (Long _item : (ArrayList<Long>) search) {
            // A null element binds SQL NULL, which no row matches through IN, so it adds a
            // placeholder but changes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete counts rows actually changed, so ids missing from the table or
            // repeated in the list do not raise the result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final int updateAllFromList(final List search) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Deletes every row whose key is in the list and returns how many were removed. It uses
        // the same placeholder scheme as updateAll but has no leading fixed argument. Example: [4,
        // 9] builds "IN (?,?)" with 4 bound at index 1 and 9 at index 2.
        _stringBuilder.append("DELETE FROM store WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = search.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The same rules as in updateAll apply here. A non-Long element throws while binding, and
        // a null element binds NULL, which matches no row.
        for (Long _item : (List<Long>) search) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // Only the delete itself runs inside the transaction; building and binding the
            // statement happen before it opens.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final KeyedItem findByNameAndId(String table, long id) {
        // The outer transaction wraps the read. If findFirstById throws, setTransactionSuccessful
        // is skipped and endTransaction ends the transaction without commit.
        __db.beginTransaction();
        try {
            MediaItem2 result = findFirstById(id);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    // Both arguments are ignored; at most one row is returned.
    @Override
    public final List getAllByTypeAndName(int count, String name) {
        __db.beginTransaction();
        try {
            // Passing 1 as the LIMIT to findByType is what caps the list at one row; an empty
            // table gives an empty list.
            List result = findByType(1);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final KeyedItem findByNameAndType(String name, int index) {
        __db.beginTransaction();
        try {
            // The cast requires the inherited result to be a MediaItem2 or null. Anything else
            // throws ClassCastException, and the transaction then ends without commit.
            MediaItem2 result = (MediaItem2) super.findByNameAndType(name, index);
            __db.setTransactionSuccessful();
            return result;
        } finally {
            __db.endTransaction();
        }
    }

}
