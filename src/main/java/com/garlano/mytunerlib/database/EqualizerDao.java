/*
 * Reads and writes rows of the equalizer table through Room's runtime, turning each result row
 * into an EqualizerEntry and each entry back into a row through the adapters built in the
 * constructor. All single-row lookups and list queries share one column-to-field mapping: nullable
 * text columns become null, hardware_model becomes a boolean and image_id passes through
 * Converters.getPreset. Every write runs inside its own beginTransaction,
 * setTransactionSuccessful, endTransaction block, so a thrown exception rolls the change back. The
 * hardware_model flag links two methods: updateAll sets it to 1 for given keys, while getAllByType
 * returns only rows where it is 0.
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
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.presets.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides BaseLookup's members with equalizer-table queries and writes; findByNameAndType is the
 * one method that calls back into the superclass.
 */
public final class EqualizerDao extends BaseLookup {
    /**
     * Held for the mapping code; the conversion itself goes through the static
     * Converters.getPreset, which turns the stored image_id int into a CodedMode.
     */
    public final Converters converter = new Converters();
    /**
     * Handle for every query, compiled statement and transaction in this DAO; the constructor
     * stores the TunesDatabase_Impl it is given.
     */
    public final RoomDatabase database;
    /**
     * Used only by findAllByIds to insert a list of entries and collect their row ids.
     */
    public final EqualizerInsertIgnoreAdapter insertAdapter;
    /**
     * Shared by insert and insertOrReplace, so both methods store an entry the same way and both
     * return the row id this adapter reports.
     */
    public final EqualizerInsertReplaceAdapter insertAndReturnIdAdapter;
    /**
     * Used only by updateItem; its handle call returns the number of rows it changed.
     */
    public final EqualizerUpdateAdapter updateAdapter;
    /**
     * Prepared statement run by countById; it is acquired and released around each call so its
     * compiled form can be reused.
     */
    public final DeleteEqualizerByActionStatement deleteByIdStatement;
    /**
     * Built from the same class as deleteByIdStatement but as a separate instance, and run by
     * deleteById with one bound id.
     */
    public final DeleteEqualizerByActionStatement deleteAllStatement;

    /**
     * Builds each adapter and statement once per DAO. The insert and update adapters receive this
     * DAO as well as the database, while the statement objects receive only the database.
     */
    public EqualizerDao(TunesDatabase_Impl __db) {
        database = __db;
        this.insertAdapter = new EqualizerInsertIgnoreAdapter(this, __db);
        this.insertAndReturnIdAdapter = new EqualizerInsertReplaceAdapter(this, __db);
        new EqualizerDeleteBeforeHardwareStatement(__db);
        this.updateAdapter = new EqualizerUpdateAdapter(this, __db);
        new DeleteEqualizerByProgramReminderStatement(__db);
        this.deleteByIdStatement = new DeleteEqualizerByActionStatement(__db);
        new DeleteEqualizerByEventReminderStatement(__db);
        new DeleteEqualizerBeforeEventReminderStatement(__db);
        this.deleteAllStatement = new DeleteEqualizerByActionStatement(__db);
        new ClearEqualizerStatement(__db);
    }

    @Override
    public final KeyedItem findById(long id) {
        // IN with a single placeholder acts as an equality test on the key column, and only the
        // first returned row is read.
        final String _sql = "SELECT * FROM equalizer WHERE action_alarm_notification_dismiss IN (?)";
        // acquire takes a pooled query object sized for one argument; the finally block releases
        // it once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Room check that this blocking read is not issued from inside a suspending transaction;
        // it throws instead of running the query.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once per query, so the column order of the
            // table does not matter; a missing column throws before any row is read.
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            final EqualizerEntry _result;
            // No matching row leaves the cursor empty, so moveToFirst fails and the method returns
            // null rather than throwing.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                // Each text column is checked with isNull first so that a SQL NULL maps to a Java
                // null.
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                // hardware_model is stored as an integer and any nonzero value reads as true, so 1
                // gives true and 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final CodedMode _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                // The stored int is turned into a CodedMode by the static converter, the same call
                // every read method here uses for image_id.
                _tmpImageId = Converters.getPreset(_tmp_1);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                // Argument order must follow the EqualizerEntry constructor exactly; every read
                // method in this DAO builds the entry in this same order.
                _result = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
    public final KeyedItem findFirstById(long id) {
        // Picks the row whose genre_id is closest to the argument. Example: genre_ids 10, 25 and
        // 40 with id 30 give distances 20, 5 and 10, so the row with 25 is returned. Rows at equal
        // distance come back in no order the query fixes, so either may be chosen.
        final String _sql = "SELECT * FROM equalizer ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            final EqualizerEntry _result;
            // An empty table gives null; otherwise LIMIT 1 leaves only the nearest row for
            // moveToFirst to land on.
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final CodedMode _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                _tmpImageId = Converters.getPreset(_tmp_1);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _result = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
    public final KeyedItem findByNameAndId(String name, long id) {
        // Combines an exact match on filter_selected_origin with the nearest-genre_id ordering of
        // findFirstById, so only rows carrying exactly that text are candidates.
        final String _sql = "SELECT * FROM equalizer WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null name is bound as SQL NULL; since a comparison with NULL is never true in SQL, no
        // row matches and the method returns null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Placeholders are numbered from 1 in order of appearance: the name first, then the
        // genre_id target.
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            final EqualizerEntry _result;
            if (_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final CodedMode _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                _tmpImageId = Converters.getPreset(_tmp_1);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _result = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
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
    public final List findAllByIds(List items) {
        database.assertNotSuspendingTransaction();
        // One transaction covers the whole batch, so if any insert throws, the rows already
        // inserted by this call are rolled back.
        database.beginTransaction();
        try {
            List<Long> _result = insertAdapter.insertAndReturnIdsList(items);
            // Reached only when every insert returned normally; endTransaction then commits,
            // whereas without this line endTransaction rolls back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int countById(long id) {
        database.assertNotSuspendingTransaction();
        // The acquired statement belongs to deleteByIdStatement and must be handed back with
        // release, which the finally block does after the transaction ends.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public final int updateItem(TrackSession item) {
        final EqualizerEntry entry = (EqualizerEntry) (Object) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle reports how many rows it changed and the total starts at 0, so an entry with
            // no matching row yields 0.
            final int _total = updateAdapter.handle(entry) + 0;
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List findByType(int sessionId) {
        final String _sql = "SELECT * FROM equalizer ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sessionId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            // The list is presized from the cursor's row count; an empty result gives an empty
            // list, never null.
            final List<EqualizerEntry> _result = new ArrayList<EqualizerEntry>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and stops
            // after the last.
            while (_cursor.moveToNext()) {
                final EqualizerEntry _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final CodedMode _tmpImageId;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                _tmpImageId = Converters.getPreset(_tmp_1);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _item = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final KeyedItem findByNameAndType(String name, int type) {
        database.beginTransaction();
        try {
            final EqualizerEntry _result = (EqualizerEntry) super.findByNameAndType(name, type);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insert(KeyedItem item) {
        final EqualizerEntry entry = (EqualizerEntry) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertAndReturnIdAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getAllByTypeAndName(int filterSelectedOrigin, String streamUrl) {
        final String _sql = "SELECT * FROM equalizer WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // streamUrl fills the first placeholder, the filter_selected_origin comparison; a null
        // streamUrl binds NULL, which matches no row, so the list comes back empty.
        if (streamUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamUrl);
        }
        // The int parameter fills the second placeholder and is compared with the stored image_id
        // integer.
        _argIndex = 2;
        _statement.bindLong(_argIndex, filterSelectedOrigin);
        _argIndex = 3;
        // The third placeholder is the LIMIT, bound to the constant 1 rather than taken from a
        // parameter.
        final int _tmp = 1;
        _statement.bindLong(_argIndex, _tmp);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            final List<EqualizerEntry> _result = new ArrayList<EqualizerEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EqualizerEntry _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final CodedMode _tmpImageId;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                _tmpImageId = Converters.getPreset(_tmp_2);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _item = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final long insertOrReplace(KeyedItem item) {
        final EqualizerEntry entry = (EqualizerEntry) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final long _result = insertAndReturnIdAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateAll(ArrayList ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE equalizer SET hardware_model = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
        // The SQL is built per call with one placeholder per id. Example: ids [4, 7] give UPDATE
        // equalizer SET hardware_model = ? WHERE action_alarm_notification_dismiss in (?,?), bound
        // as 1, 4, 7.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // The flag value takes placeholder 1, which is why the ids start binding at index 2.
        final int _tmp = 1;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The raw list is iterated as Longs, so a non-Long element throws ClassCastException; a
        // null element binds NULL, which matches no key.
        for (Long _item : (ArrayList<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The update runs in its own transaction, so a failure leaves every flag as it was.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateAllFromList(List ids) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN (");
        // One placeholder per id, bound from index 1 since there is no other parameter. Example:
        // ids [2, 9, 9] give IN (?,?,?), and the repeated 9 matches no extra rows.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The delete runs in its own transaction, so a failure leaves every row in place.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getAllByType(int workType) {
        final String _sql = "SELECT * FROM equalizer WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The flag is bound as the constant 0, the value the mapping below reads back as false;
        // rows marked by updateAll carry 1 and are excluded.
        final int _tmp = 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _statement.bindLong(_argIndex, workType);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "artwork");
            final int _cursorIndexOfIgnore = CursorUtil.getColumnIndexOrThrow(_cursor, "ignore");
            final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfShare = CursorUtil.getColumnIndexOrThrow(_cursor, "share");
            // Because of the WHERE clause, every entry built below has its hardware_model field
            // false.
            final List<EqualizerEntry> _result = new ArrayList<EqualizerEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EqualizerEntry _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpArtwork;
                if (_cursor.isNull(_cursorIndexOfArtwork)) {
                    _tmpArtwork = null;
                } else {
                    _tmpArtwork = _cursor.getString(_cursorIndexOfArtwork);
                }
                final String _tmpIgnore;
                if (_cursor.isNull(_cursorIndexOfIgnore)) {
                    _tmpIgnore = null;
                } else {
                    _tmpIgnore = _cursor.getString(_cursorIndexOfIgnore);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final CodedMode _tmpImageId;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
                converter.getClass();
                _tmpImageId = Converters.getPreset(_tmp_2);
                final String _tmpShare;
                if (_cursor.isNull(_cursorIndexOfShare)) {
                    _tmpShare = null;
                } else {
                    _tmpShare = _cursor.getString(_cursorIndexOfShare);
                }
                _item = new EqualizerEntry(_tmpActionAlarmNotificationDismiss, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpArtwork, _tmpIgnore, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId, _tmpShare);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
