/*
 * Reads and writes rows of the SQLite table radio through a Room database, handing each row out as
 * a SearchModule behind the KeyedItem type of BaseLookup. Each query method binds its arguments
 * into a pooled RoomSQLiteQuery and runs it with DBUtil.query. It maps the nine columns of each
 * row into a SearchModule, reading hardware_model as a boolean flag and image_id through
 * Converters.getPreset, then closes the cursor and releases the query in a finally block. Write
 * methods use the adapters and prepared statements built in the constructor, or statements
 * compiled per call for id lists, and run each write inside a transaction that is committed only
 * if the write returns without throwing. The column hardware_model also serves as a flag that
 * updateAll sets to 1 and getAllByType filters on 0.
 */
package com.garlano.mytunerlib.radio.dao;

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
import com.garlano.mytunerlib.domain.entity.SearchModule;
import com.garlano.mytunerlib.presets.Converters;

import java.util.ArrayList;
import java.util.List;

public final class RadioDao extends BaseLookup<KeyedItem> {
  /**
   * Room database that every adapter and statement below is built on; it also supplies the
   * transactions and the check that no suspending transaction is open.
   */
  public final RoomDatabase database;

  /**
   * Used only by findAllByIds, which inserts a whole list through it.
   */
  public final RadioInsertAdapter insertAdapter;

  /**
   * Shared by insert and insertOrReplace, so those two methods take the same path; it takes one
   * SearchModule and returns the row id it reports.
   */
  public final RadioInsertOrReplaceAdapter insertOrReplaceAdapter;

  /**
   * Used by updateItem to write a single SearchModule back.
   */
  public final RadioUpdateAdapter updateAdapter;

  /**
   * Reusable prepared statement that countById acquires, binds one id into, and releases.
   */
  public final DeleteByIdStatement deleteByIdStatement;

  /**
   * Reusable prepared statement that deleteById acquires, binds one id into, and releases.
   */
  public final DeleteByAlarmStatement deleteByAlarmStatement;

  public final Converters converter = new Converters();

  /**
   * Builds each adapter and statement against the same database instance, so writes through any of
   * them share its transactions.
   */
  public RadioDao(final TunesDatabase_Impl __db) {
    this.database = __db;
    this.insertAdapter = new RadioInsertAdapter(this, __db);
    this.insertOrReplaceAdapter = new RadioInsertOrReplaceAdapter(this, __db);
    new RadioStatementA(__db);
    this.updateAdapter = new RadioUpdateAdapter(this, __db);
    new RadioStatementB(__db);
    new RadioStatementC(__db);
    this.deleteByIdStatement = new DeleteByIdStatement(__db);
    new RadioStatementD(__db);
    new RadioStatementE(__db);
    this.deleteByAlarmStatement = new DeleteByAlarmStatement(__db);
  }

  /**
   * Looks up one row by its action_alarm_notification_dismiss value; IN with a single placeholder
   * matches the same rows as equality. If no row matches, moveToFirst returns false and null is
   * returned; if several match, only the first row is mapped.
   */
  @Override
  public KeyedItem findById(final long dismiss) {
    final String _sql = "SELECT * FROM radio WHERE action_alarm_notification_dismiss IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dismiss);
    // Throws if a suspending transaction is open, before any cursor is opened.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name on each call, so they follow whatever order SELECT
      // * returns; a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final KeyedItem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        // String columns are null-checked before reading; the long and int columns in this row are
        // read directly, with no null check.
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated1);
        // Any nonzero integer in hardware_model becomes true: 1 or 2 give true, 0 gives false.
        _tmpDeprecated = _tmp != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadPending);
        // The stored integer is turned back into a CodedMode by the converter's static method.
        _tmpDownloadPending = Converters.getPreset(_tmp_1);
        // Constructor arguments follow the order of the reads above; swapping two of them would
        // silently mix fields of the same type, such as the four string columns.
        _result = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row whose genre_id is nearest to streamId, not only one with an equal value. With
   * genre_id values 100 and 108 and streamId 105, the distances are 5 and 3, so the 108 row is
   * returned; an empty table gives null. The query does not fix which of two equally near rows
   * wins.
   */
  @Override
  public KeyedItem findFirstById(final long streamId) {
    final String _sql = "SELECT * FROM radio ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, streamId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final KeyedItem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated1);
        _tmpDeprecated = _tmp != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadPending);
        _tmpDownloadPending = Converters.getPreset(_tmp_1);
        _result = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same nearest-genre_id search as findFirstById, but only over rows whose filter_selected_origin
   * equals selectedOrigin.
   */
  @Override
  public KeyedItem findByNameAndId(final String selectedOrigin, final long streamId) {
    final String _sql = "SELECT * FROM radio WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null origin is bound as SQL NULL, and = NULL is never true, so a null selectedOrigin
    // yields null.
    if (selectedOrigin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedOrigin);
    }
    // The second placeholder sits inside ABS(genre_id - ?), so streamId only orders the rows and
    // does not filter them.
    _argIndex = 2;
    _statement.bindLong(_argIndex, streamId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final KeyedItem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated1);
        _tmpDeprecated = _tmp != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadPending);
        _tmpDownloadPending = Converters.getPreset(_tmp_1);
        _result = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one item through the insert-or-replace adapter inside a transaction and returns the
   * row id that adapter reports.
   */
  @Override
  public long insert(final KeyedItem item) {
    long _result = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The cast throws ClassCastException for a KeyedItem that is not a SearchModule;
      // setTransactionSuccessful is then skipped, and endTransaction rolls the transaction back.
      _result = insertOrReplaceAdapter.insertAndReturnId((SearchModule)item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Wraps the inherited lookup in a transaction, so any queries it runs are committed or rolled
   * back together.
   */
  @Override
  public KeyedItem findByNameAndType(final String selectedOrigin, final int index) {
    database.beginTransaction();
    try {
      // The cast lets null through, so a null from the base lookup is returned as is; any other
      // result that is not a SearchModule throws and rolls the transaction back.
      KeyedItem _result = (SearchModule) super.findByNameAndType(selectedOrigin,index);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same body as insert: the same adapter, the same transaction and the same returned row id.
   */
  @Override
  public long insertOrReplace(final KeyedItem item) {
    long _result = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _result = insertOrReplaceAdapter.insertAndReturnId((SearchModule)item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Writes one item back through the update adapter and returns the count that handle reports,
   * added to a starting value of zero.
   */
  @Override
  public int updateItem(final TrackSession update) {
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Casting through Object lets this compile whatever the relation between the two types; at
      // runtime update must be a SearchModule, or a ClassCastException rolls the transaction back.
      _total +=updateAdapter.handle((SearchModule)(Object)update);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _total;
  }

  /**
   * The int argument is the row limit: rows come back sorted by add_event_reminder from largest to
   * smallest, and at most that many of them. With values 5, 9, 1 and 7 and a limit of 3, the rows
   * holding 9, 7 and 5 are returned. In SQLite a negative LIMIT means no limit, so -1 returns
   * every row.
   */
  @Override
  public List findByType(final int index) {
    final String _sql = "SELECT * FROM radio ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, index);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // Sized to the row count the cursor reports; an empty result returns an empty list, not
      // null.
      final List<SearchModule> _result = new ArrayList<SearchModule>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the sorted
      // order.
      while(_cursor.moveToNext()) {
        final SearchModule _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated1);
        _tmpDeprecated = _tmp != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadPending);
        _tmpDownloadPending = Converters.getPreset(_tmp_1);
        _item = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
        // Items are appended in cursor order, so the list keeps the descending add_event_reminder
        // order from the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts every item of the list through insertAdapter in one transaction and returns the list
   * that insertAndReturnIdsList gives back; if any insert throws, the whole transaction is rolled
   * back and none of the items is committed.
   */
  @Override
  public List findAllByIds(final List items) {
    List _result = null;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _result = insertAdapter.insertAndReturnIdsList(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  /**
   * Binds id into the statement held by deleteByAlarmStatement and returns the number of rows that
   * executeUpdateDelete reports as changed.
   */
  @Override
  public int deleteById(final long id) {
    int _total = 0;
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the statement is
    // handed back even when execution throws.
    final SupportSQLiteStatement _stmt = deleteByAlarmStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _total +=_stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByAlarmStatement.release(_stmt);
    }
    return _total;
  }

  /**
   * Binds id into the statement held by deleteByIdStatement and returns the number of rows that
   * executeUpdateDelete reports as changed.
   */
  @Override
  public int countById(final long id) {
    int _total = 0;
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _total +=_stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
    return _total;
  }

  // Sets hardware_model to 1 on every row whose id is in the list
  @Override
  public int updateAll(final ArrayList<Long> dismissesToRemove) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE radio SET hardware_model = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
    // One placeholder per element: for the list [4, 9] the SQL becomes UPDATE radio SET
    // hardware_model = ? WHERE action_alarm_notification_dismiss in (?,?), with placeholder 1
    // bound to 1 and placeholders 2 and 3 bound to 4 and 9.
    final int _inputSize = dismissesToRemove.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the number of placeholders depends on the list size.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // The flag value takes placeholder 1, so list elements start at index 2; moving the SET value
    // after the IN list would require shifting these indexes.
    _stmt.bindLong(_argIndex, 1);
    _argIndex = 2;
    for (Long _item : dismissesToRemove) {
      // A null element is bound as NULL; an IN test never matches NULL, so it updates no row but
      // still fills its placeholder slot.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      final int _total = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes every row whose action_alarm_notification_dismiss is in the list and returns how many
   * rows were removed. Placeholders start at 1 here because there is no SET value. For [2, 5, 5]
   * the SQL is DELETE FROM radio WHERE action_alarm_notification_dismiss IN (?,?,?), and the
   * repeated 5 removes its row only once.
   */
  @Override
  public int updateAllFromList(final List<Long> dismissesToRemove) {
    int _result = 0;
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM radio WHERE action_alarm_notification_dismiss IN (");
    final int _inputSize = dismissesToRemove.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : dismissesToRemove) {
      // A null element keeps its placeholder slot but matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      // The count comes from executeUpdateDelete; it stays 0 only if the statement ran and deleted
      // nothing, since an exception skips the return.
      _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }

  // Only rows with hardware_model = 0
  @Override
  public List getAllByType(final int limit) {
    // The bound 0 leaves out rows that updateAll has flagged with 1. The limit caps the count
    // after sorting by add_event_reminder from largest to smallest: with limit 2 and unflagged
    // values 3, 8 and 6, the rows holding 8 and 6 are returned.
    final String _sql = "SELECT * FROM radio WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, 0);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<SearchModule> _result = new ArrayList<SearchModule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchModule _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeprecated1);
        // The query keeps only hardware_model = 0, so this flag is false for each item in the
        // list.
        _tmpDeprecated = _tmp_1 != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadPending);
        _tmpDownloadPending = Converters.getPreset(_tmp_2);
        _item_1 = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most one row
  @Override
  public List getAllByTypeAndName(final int type, final String originOffset) {
    // The arguments bind out of order: the second argument, originOffset, fills the first
    // placeholder (filter_selected_origin), and the first argument, type, is compared with
    // image_id.
    final String _sql = "SELECT * FROM radio WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null origin is bound as NULL, which no row can equal, so the result is an empty list.
    if (originOffset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originOffset);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    // The LIMIT placeholder is bound to the constant 1; when several rows match, the one with the
    // largest add_event_reminder is the one returned.
    _statement.bindLong(_argIndex, 1);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfTabType = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfDeprecated1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfDownloadPending = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // Empty when nothing matches, otherwise holding the single selected row.
      final List<SearchModule> _result = new ArrayList<SearchModule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchModule _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpStreamId;
        _tmpStreamId = _cursor.getLong(_cursorIndexOfStreamId);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpTabType;
        if (_cursor.isNull(_cursorIndexOfTabType)) {
          _tmpTabType = null;
        } else {
          _tmpTabType = _cursor.getString(_cursorIndexOfTabType);
        }
        final boolean _tmpDeprecated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeprecated1);
        _tmpDeprecated = _tmp_1 != 0;
        final CodedMode _tmpDownloadPending;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloadPending);
        _tmpDownloadPending = Converters.getPreset(_tmp_2);
        _item = new SearchModule(_tmpId,_tmpSelectedOrigin,_tmpStreamId,_tmpGenre,_tmpColor,_tmpIndex,_tmpTabType,_tmpDeprecated,_tmpDownloadPending);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
