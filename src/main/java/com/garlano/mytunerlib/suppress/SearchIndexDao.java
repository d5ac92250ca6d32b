/*
 * Reads and writes rows of the suppress table through Room, using the database passed to the
 * constructor. Each lookup binds its arguments to a pooled RoomSQLiteQuery and runs it with
 * DBUtil.query. It then maps each row by column name into an ImageLoaderModule: breach_report is
 * decoded through TypeLookup, image_id through Converters, and hardware_model is turned into a
 * boolean. Each write runs a pooled or freshly compiled statement between beginTransaction and
 * endTransaction, so a statement that throws is never committed. Most methods first call
 * assertNotSuspendingTransaction.
 */
package com.garlano.mytunerlib.suppress;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.domain.session.support.lookup.TypeLookup;
import com.garlano.mytunerlib.model2.CodedMode;
import com.garlano.mytunerlib.model2.ImageLoaderModule;
import com.garlano.mytunerlib.model2.IndexedMode;
import com.garlano.mytunerlib.presets.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides BaseLookup's lookups and writes; only findFirstByOrigin calls up to the BaseLookup
 * implementation, and it wraps that call in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchIndexDao extends BaseLookup {
  // Shared by every method: it opens transactions, compiles the IN-list statements and runs the
  // cursor queries. Every adapter built in the constructor receives this same database.
  public final RoomDatabase database;

  // Used by insertOrReplace and findAllByIds, which return the row ids this adapter reports.
  public final SuppressInsertAdapter insertAdapter;

  // Used only by delete(TrackSession), which returns the count this adapter reports.
  public final SuppressDeleteAdapter deleteAdapter;

  // Pooled statement behind deleteByAction; its single argument at index 1 is the action value.
  public final SuppressDeleteByActionAdapter clearAdapter;

  // Pooled statement behind deleteByGenre; its single argument at index 1 is the genre value.
  public final SuppressDeleteByGenreAdapter deleteByGenreAdapter;

  // Used only by insert(KeyedItem); insertOrReplace goes through insertAdapter instead, so the two
  // insert methods use different adapters.
  public final SuppressInsertListAdapter insertOrIgnoreAdapter;

  // Its static typeAt turns the stored breach_report int into an IndexedMode for every row that is
  // mapped.
  public final TypeLookup breachConverter = new TypeLookup();

  // Its static getPreset turns the stored image_id int into a CodedMode for every row that is
  // mapped.
  public final Converters imageConverter = new Converters();

  // Every adapter is built on the same database, and the adapters that take this also receive the
  // DAO. The methods below use only the five adapters kept in fields.
  public SearchIndexDao(final TunesDatabase_Impl __db) {
    this.database = __db;
    this.insertAdapter = new SuppressInsertAdapter(this,__db);
    this.insertOrIgnoreAdapter = new SuppressInsertListAdapter(this,__db);
    new SuppressUpdateAdapter(__db);
    this.deleteAdapter = new SuppressDeleteAdapter(this,__db);
    new SuppressClearAdapter(__db);
    new SuppressHardwareAdapter(__db);
    this.clearAdapter = new SuppressDeleteByActionAdapter(__db);
    new SuppressGenreAdapter(__db);
    new SuppressImageAdapter(__db);
    this.deleteByGenreAdapter = new SuppressDeleteByGenreAdapter(__db);
  }

  // Deletes the rows that match action using the pooled clearAdapter statement. Returns the count
  // from executeUpdateDelete, which is 0 when no row matched.
  @Override
  public int deleteById(final long action) {
    // Room throws here if a suspending transaction is open on this thread; the check runs before a
    // statement is taken from the pool.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement __stmt = this.clearAdapter.acquire();
    int _argIndex = 1;
    __stmt.bindLong(_argIndex, action);
    // The delete is committed only if setTransactionSuccessful is reached; if executeUpdateDelete
    // throws, endTransaction rolls the delete back.
    this.database.beginTransaction();
    try {
      final int _result = __stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      // release also runs in finally, so a delete that throws still returns the statement to the
      // pool for the next acquire.
      this.clearAdapter.release(__stmt);
    }
  }

  // Same flow as deleteByAction, but on deleteByGenreAdapter, with genre bound as the only
  // argument.
  @Override
  public int countById(final long genre) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement __stmt = this.deleteByGenreAdapter.acquire();
    int _argIndex = 1;
    __stmt.bindLong(_argIndex, genre);
    this.database.beginTransaction();
    try {
      final int _result = __stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      this.deleteByGenreAdapter.release(__stmt);
    }
  }

  // Returns the first row whose action_alarm_notification_dismiss equals action, or null when no
  // row does. IN with a single placeholder matches exactly like =.
  @Override
  public KeyedItem findById(final long action) {
    final String _sql = "SELECT * FROM suppress WHERE action_alarm_notification_dismiss IN (?)";
    // acquire takes a query from Room's shared pool, sized for one argument. The release in
    // finally returns it to the pool, so the query must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, action);
    this.database.assertNotSuspendingTransaction();
    // Passing false and null requests no cursor copy and no cancellation signal; the cursor stays
    // open until the finally block.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. If a column is renamed,
      // getColumnIndexOrThrow throws here instead of returning misplaced data.
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final ImageLoaderModule _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpActionAlarmNotificationDismiss;
        _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
        final String _tmpFilterSelectedOrigin;
        // filter_selected_origin and add_program_reminder are checked with isNull, so a SQL NULL
        // becomes a Java null and is not read through getString.
        if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
          _tmpFilterSelectedOrigin = null;
        } else {
          _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final IndexedMode _tmpBreachReport;
        final int _tmp;
        // breach_report is stored as an int and decoded by TypeLookup.typeAt; whatever typeAt
        // returns for a given code goes into the model unchanged.
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        // Any non-zero stored value reads as true. For example, 1 or 2 gives true and 0 gives
        // false.
        _tmpHardwareModel = _tmp_1 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_2;
        // image_id is stored as an int and decoded by Converters.getPreset.
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_2);
        // The argument order must match the ImageLoaderModule constructor. genre_id and
        // add_event_reminder are both longs, and the two String columns share a type, so swapping
        // either pair would still compile but would store values in the wrong fields.
        _result = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on the found path, the
      // not-found path and when an exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }

  // Calls BaseLookup's findFirstByOrigin inside one transaction, which is committed only if that
  // call returns normally. The cast accepts null or an ImageLoaderModule and throws
  // ClassCastException for any other type.
  @Override
  public KeyedItem findByNameAndType(final String source, final int count) {
    this.database.beginTransaction();
    try {
      final ImageLoaderModule _result = (ImageLoaderModule)super.findByNameAndType(source,count);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Returns the single row whose genre_id is closest to genre, or null when the table is empty.
  // Example: for genre 10 and rows with genre_id 7 and 12, the distances are 3 and 2, so the row
  // with 12 is returned. On a tie, the query does not fix which row wins.
  @Override
  public KeyedItem findFirstById(final long genre) {
    final String _sql = "SELECT * FROM suppress ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, genre);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final ImageLoaderModule _result;
      // Because of LIMIT 1 at most one row arrives, so moveToFirst reads the whole result.
      if(_cursor.moveToFirst()) {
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
        final IndexedMode _tmpBreachReport;
        final int _tmp;
        // The decoding below is the same as in findByAction: breach_report goes through typeAt,
        // hardware_model is non-zero for true, and image_id goes through getPreset.
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_2);
        // Uses the same argument order as findByAction; both methods must be changed together if
        // ImageLoaderModule changes.
        _result = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like findFirstById, but only rows whose filter_selected_origin equals source are
  // considered.
  @Override
  public KeyedItem findByNameAndId(final String source, final long genre) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null source binds SQL NULL. Since = NULL is never true, no row matches and the method
    // returns null.
    if(source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    // genre fills the second placeholder, the one inside ABS(genre_id - ?).
    _argIndex = 2;
    _statement.bindLong(_argIndex, genre);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final ImageLoaderModule _result;
      // Only the first row is mapped, and LIMIT 1 already caps the result at one row.
      if(_cursor.moveToFirst()) {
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
        final IndexedMode _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_2);
        // Uses the same argument order and decoding as the other single-row lookups.
        _result = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in the same order on every path: close the cursor, then return the query to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to latest rows, newest add_event_reminder first. A latest of 0 yields an empty
  // list, never null.
  @Override
  public List findByType(final int latest) {
    final String _sql = "SELECT * FROM suppress ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, latest);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // The list is presized to the cursor's row count, which the LIMIT keeps at most equal to
      // latest.
      final List<ImageLoaderModule> _result = new ArrayList<ImageLoaderModule>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is read, and a cursor with no rows
      // leaves the list empty.
      while(_cursor.moveToNext()) {
        final ImageLoaderModule _item;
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
        final IndexedMode _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_2);
        // Each row gets a new ImageLoaderModule built with the same argument order as the
        // single-row lookups.
        _item = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only latest comes from the caller: the hardware_model filter is always bound to 0. The list
  // therefore holds only rows whose hardware_model reads back as false, newest add_event_reminder
  // first.
  @Override
  public List getAllByType(final int latest) {
    final String _sql = "SELECT * FROM suppress WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The constant false is converted to 0, the int stored for this boolean column, and bound at
    // index 1.
    final boolean _tmp = false;
    final int _tmp_1 = _tmp ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // latest fills the LIMIT placeholder at index 2.
    _argIndex = 2;
    _statement.bindLong(_argIndex, latest);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<ImageLoaderModule> _result = new ArrayList<ImageLoaderModule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageLoaderModule _item;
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
        final IndexedMode _tmpBreachReport;
        // The temporaries are numbered from _tmp_2 because _tmp and _tmp_1 already hold the bound
        // filter value; the decoding is unchanged.
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp_2);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_3 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_4);
        _item = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        // Rows are appended in cursor order, so the list stays sorted by add_event_reminder,
        // largest first.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // triggered is matched against filter_selected_origin and filter against image_id, the reverse
  // of their parameter order. The LIMIT is fixed at 1, so the list holds at most the one row with
  // the greatest add_event_reminder.
  @Override
  public List getAllByTypeAndName(final int filter, final String triggered) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null triggered binds NULL, which = never matches, so the list comes back empty.
    if(triggered == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggered);
    }
    _argIndex = 2;
    // filter is compared with the raw stored image_id int, not with a decoded CodedMode.
    _statement.bindLong(_argIndex, filter);
    _argIndex = 3;
    // The LIMIT placeholder always receives the constant 1.
    final int _tmp = 1;
    _statement.bindLong(_argIndex, _tmp);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfActionAlarmNotificationDismiss = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfFilterSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<ImageLoaderModule> _result = new ArrayList<ImageLoaderModule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageLoaderModule _item;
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
        final IndexedMode _tmpBreachReport;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBreachReport);
        breachConverter.getClass();
        _tmpBreachReport = TypeLookup.typeAt(_tmp_1);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_2 != 0;
        final CodedMode _tmpImageId;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImageId);
        imageConverter.getClass();
        _tmpImageId = Converters.getPreset(_tmp_3);
        _item = new ImageLoaderModule(_tmpActionAlarmNotificationDismiss,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      // The list is empty, never null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets hardware_model to 1 (true) on every row whose action is in actions and returns how many
  // rows changed. The SQL is built on each call because the number of placeholders depends on the
  // list size.
  @Override
  public int updateAll(final ArrayList  actions) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE suppress SET hardware_model = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
    final int _inputSize = actions.size();
    // Adds one placeholder per element. For [5, 9] the SQL ends with in (?,?), and indexes 1, 2
    // and 3 are bound to 1, 5 and 9.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    final boolean _tmp = true;
    final int _tmp_1 = _tmp ? 1 : 0;
    // Index 1 holds the SET value, so the list elements start at index 2.
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 2;
    // The raw list is cast unchecked to ArrayList<Long>. An element of another type throws
    // ClassCastException when the loop reads it, and a null element binds NULL, which matches no
    // row.
    for (Long _item : (ArrayList<Long>) actions) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound before the transaction opens; only executeUpdateDelete
    // runs inside it.
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Deletes every row whose action is in actions and returns how many were removed. For [3] the
  // SQL is DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (?) with index 1 bound
  // to 3.
  @Override
  public int updateAllFromList(final List actions) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (");
    final int _inputSize = actions.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    // Binding starts at index 1 because there is no SET value before the list. Null elements bind
    // NULL and delete nothing.
    int _argIndex = 1;
    for (Long _item : (List<Long>) actions) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    this.database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  // Deletes one entity through deleteAdapter inside a transaction and returns the adapter's count.
  // The TrackSession is cast through Object to ImageLoaderModule, so any other type throws
  // ClassCastException and endTransaction rolls back.
  @Override
  public int updateItem(final TrackSession entity) {
    this.database.assertNotSuspendingTransaction();
    // _total stays 0 unless handle reports deleted rows.
    int _total = 0;
    this.database.beginTransaction();
    try {
      _total += this.deleteAdapter.handle((ImageLoaderModule) (Object) entity);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  // Inserts through insertOrIgnoreAdapter and returns the row id it reports. The cast requires an
  // ImageLoaderModule.
  @Override
  public long insert(final KeyedItem entity) {
    this.database.assertNotSuspendingTransaction();
    long _result;
    this.database.beginTransaction();
    try {
      _result = this.insertOrIgnoreAdapter.insertAndReturnId((ImageLoaderModule) entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    // The id is returned only after endTransaction, so the caller receives it once the insert has
    // been committed.
    return _result;
  }

  // Same flow as insert, but through insertAdapter; any difference in outcome between the two
  // methods comes from the adapters, not from this code.
  @Override
  public long insertOrReplace(final KeyedItem record) {
    this.database.assertNotSuspendingTransaction();
    long _result;
    this.database.beginTransaction();
    try {
      _result = this.insertAdapter.insertAndReturnId((ImageLoaderModule) record);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _result;
  }

  // Inserts all entries in one transaction, so if any insert throws, none of them are committed.
  // Returns the list of ids that insertAdapter reports.
  @Override
  public List findAllByIds(final List entries) {
    this.database.assertNotSuspendingTransaction();
    List<Long> _result;
    this.database.beginTransaction();
    try {
      _result = this.insertAdapter.insertAndReturnIdsList(entries);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _result;
  }
}
