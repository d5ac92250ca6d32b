/*
 * Reads and writes rows of the Room table file for a TunesDatabase, turning each cursor row into a
 * FileEntity by column name. Each read builds a pooled RoomSQLiteQuery, queries the database held
 * in insertRow, maps the row or rows, then closes the cursor and releases the query in a finally
 * block. Writes go through the adapters and prepared statements built once in the constructor, or
 * through an IN-list statement compiled per call. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception rolls the change back. Three
 * wrapper methods run another lookup of this class or the base class inside such a transaction.
 */
package com.garlano.mytunerlib.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.common.FileEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the BaseLookup contract for FileEntity; what each method does is set by the SQL
 * string or adapter it uses, so read those before changing a caller.
 */
public final class FileDao extends BaseLookup<FileEntity>
{
  /**
   * Prepared statement taking one long argument, used by countById; it is acquired and released
   * around each call.
   */
  public final FileDeleteBeforeAlarmStatement __deleteStatement;
  
  /**
   * Prepared statement taking one long argument, used by deleteById in the same acquire and
   * release pattern.
   */
  public final FileDeleteBeforeStatement __updateStatement;
  
  /**
   * Adapter used by findAllByIds to insert a list of entities and return their row ids.
   */
  public final FileInsertIgnoreAdapter __updateWithOnConflict_rawList_rawList1;
  
  /**
   * Adapter used by both insert and insertOrReplace to insert one entity and return its row id.
   */
  public final com.garlano.mytunerlib.data.dao.FileInsertReplaceAdapter insertAdapter;
  
  /**
   * Database that every query, statement and transaction in this class runs against; set once from
   * the constructor argument.
   */
  public final RoomDatabase insertRow;
  
  /**
   * Adapter used by updateItem; its handle result is the number of rows changed.
   */
  public final com.garlano.mytunerlib.data.dao.FileUpdateAdapter updateAdapter;
  
  public FileDao(TunesDatabase database)
  {
    // All helpers are built from the same database passed in, so the ones kept in fields run on
    // the connection whose transactions this class begins.
    this.insertRow = database;
    this.__updateWithOnConflict_rawList_rawList1 = new FileInsertIgnoreAdapter(database);
    this.insertAdapter = new com.garlano.mytunerlib.data.dao.FileInsertReplaceAdapter(database);
    new FileDeleteAdapter(database);
    this.updateAdapter = new com.garlano.mytunerlib.data.dao.FileUpdateAdapter(database);
    new FileDeleteByActionStatement(database);
    new FileDeleteByProgramReminderStatement(database);
    this.__deleteStatement = new FileDeleteBeforeAlarmStatement(database);
    new FileDeleteByFavoriteStatement(database);
    new FileDeleteAllStatement(database);
    this.__updateStatement = new FileDeleteBeforeStatement(database);
  }

  @Override
  public FileEntity findFirstById(long id)
  {
    // The single IN (?) placeholder matches rows whose action_alarm_notification_dismiss equals
    // id; acquire's second argument is the number of bind slots.
    RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE action_alarm_notification_dismiss IN (?)", 1);
    roomSQLiteQuery.bindLong(1, id);
    // Room's check that this blocking read is not issued from inside a suspending transaction.
    this.insertRow.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.insertRow, roomSQLiteQuery, false, null);
    FileEntity entity;
    try
    {
      // Column positions are looked up by name once, before reading, so the mapping does not
      // depend on column order; a missing column throws here.
      int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // Only the first row is used; an empty result leaves entity null, and that null is what the
      // caller receives.
      if (cursor.moveToFirst())
      {
        long action = cursor.getLong(actionIndex);
        long favorite = cursor.getLong(favoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        // Nullable columns are checked with isNull first so SQL NULL is kept as a Java null rather
        // than read as a value.
        if (cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        }

        Double edit;
        if (cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        }

        Float enabled;
        if (cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        }

        Float format;
        if (cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        }

        Float history;
        if (cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        }

        Float image;
        if (cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        }

        // hardware_model is stored as an integer: any nonzero value maps to true, 0 maps to false.
        boolean hardwareModel = cursor.getInt(hardwareModelIndex) != 0;
        String reminder;
        if (cursor.isNull(reminderIndex)) {
          reminder = null;
        } else {
          reminder = cursor.getString(reminderIndex);
        }

        // The thirteen values are passed positionally, so their order must match the FileEntity
        // constructor's parameter order.
        entity = new FileEntity(action, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, reminder);
      } else {
        entity = null;
      }
    }
    finally
    {
      // Runs even when mapping throws; the cursor is closed before the pooled query is released,
      // once its results are no longer read.
      cursor.close();
      roomSQLiteQuery.release();
    }
    return entity;
  }

    @Override
    public List<Long> findAllByIds(List files)
    {
        // Inserts the given entities rather than looking them up; the whole list goes in one
        // transaction, so a failure part way rolls back every row this call already inserted.
        this.insertRow.assertNotSuspendingTransaction();
        this.insertRow.beginTransaction();
        try
        {
            // The returned ids come back in the same order as the entities in files.
            List<Long> ids = this.__updateWithOnConflict_rawList_rawList1.insertAndReturnIdsList(files);
            // Marking success before endTransaction is what makes the insert commit; without it
            // the finally block rolls the transaction back.
            this.insertRow.setTransactionSuccessful();
            return ids;
        }
        finally
        {
            this.insertRow.endTransaction();
        }
    }

    @Override
  public int countById(long id)
  {
    // Runs the statement held in __deleteStatement with id as its only argument and returns
    // executeUpdateDelete's count of affected rows, which is 0 when none match.
    this.insertRow.assertNotSuspendingTransaction();
    SupportSQLiteStatement supportSQLiteStatement = this.__deleteStatement.acquire();
    supportSQLiteStatement.bindLong(1, id);
    this.insertRow.beginTransaction();
    try
    {
      int count = supportSQLiteStatement.executeUpdateDelete();
      this.insertRow.setTransactionSuccessful();
      return count;
    }
    finally
    {
      this.insertRow.endTransaction();
      // The statement goes back to its holder only after the transaction ends, so a later call can
      // acquire it again.
      this.__deleteStatement.release(supportSQLiteStatement);
    }
  }

  @Override
  public int deleteById(long value)
  {
    // Same pattern as countById, but with the statement held in __updateStatement; the result is
    // the number of rows that statement affected.
    this.insertRow.assertNotSuspendingTransaction();
    SupportSQLiteStatement supportSQLiteStatement = this.__updateStatement.acquire();
    supportSQLiteStatement.bindLong(1, value);
    this.insertRow.beginTransaction();
    try
    {
      int count = supportSQLiteStatement.executeUpdateDelete();
      this.insertRow.setTransactionSuccessful();
      return count;
    }
    finally
    {
      this.insertRow.endTransaction();
      this.__updateStatement.release(supportSQLiteStatement);
    }
  }

  // Returns the entry whose alarm value is closest to the given one
  @Override
  public FileEntity findById(long id)
  {
    // Example: with stored alarms 100 and 250 and id 200, the distances are 100 and 50, so the row
    // with alarm 250 is returned.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file ORDER BY ABS(alarm - ?) ASC LIMIT 1", 1);
    query.bindLong(1, id);
    this.insertRow.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.insertRow, query, false, null);

    FileEntity entity;
    try
    {

      int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // An empty table gives no first row, so null is returned.
      if(cursor.moveToFirst()) {
        long action = cursor.getLong(actionIndex);
        long favorite = cursor.getLong(favoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if(cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        }

        Double edit;
        if(cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        }

        Float enabled;
        if(cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        }

        Float format;
        if(cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        }

        Float history;
        if(cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        }

        Float image;
        if(cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        }

        String reminder;
        if(cursor.isNull(reminderIndex)) {
          reminder = null;
        } else {
          reminder = cursor.getString(reminderIndex);
        }

        // Same column mapping as findFirstById, except that hardware_model is converted inline
        // here.
        entity = new FileEntity(action, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, cursor.getInt(hardwareModelIndex) != 0, reminder);
      } else {
        entity = null;
      }

    }
    finally
    {
      cursor.close();
      query.release();
    }
    return entity;
  }

  @Override
  public List<FileEntity> findByType(int type)
  {
    // The type argument is bound as the LIMIT, so this returns at most type rows in no set order.
    // For example, type 3 over ten rows yields three entities and 0 yields none; SQLite treats a
    // negative limit as no limit.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file LIMIT ?", 1);
    query.bindLong(1, type);
    this.insertRow.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.insertRow, query, false, null);

    ArrayList entities;
    try {
      int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // The list is sized to the cursor's row count; an empty result returns an empty list, never
      // null.
      entities = new ArrayList(cursor.getCount());

      // moveToNext starts from the position before the first row, so each row is visited once.
      while(cursor.moveToNext()) {
        long action = cursor.getLong(actionIndex);
        long favorite = cursor.getLong(favoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if(cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        }

        Double edit;
        if(cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        }

        Float enabled;
        if(cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        }

        Float format;
        if(cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        }

        Float history;
        if(cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        }

        Float image;
        if(cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        }

        String reminder;
        if(cursor.isNull(reminderIndex)) {
          reminder = null;
        } else {
          reminder = cursor.getString(reminderIndex);
        }

        entities.add(new FileEntity(action, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, cursor.getInt(hardwareModelIndex) != 0, reminder));
      }
    } finally {
      cursor.close();
      query.release();
    }

    return entities;

  }

  @Override
  public List<FileEntity> getAllByType(int type)
  {
    // The first slot is fixed at 0, so only rows with hardware_model 0 qualify; the second slot
    // caps the count. Example: rows with alarm 10, 30 and 20, all with hardware_model 0, and type
    // 2 return the rows with alarm 30 then 20.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM file WHERE hardware_model = ? ORDER BY alarm DESC LIMIT ?", 2);
    query.bindLong(1, 0);
    query.bindLong(2, type);
    this.insertRow.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.insertRow, query, false, null);

    ArrayList entities;
    try {
      int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
      int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
      int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
      int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
      int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
      int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
      int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
      int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
      int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
      int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
      int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
      int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
      // As in findByType, no matching rows gives an empty list.
      entities = new ArrayList(cursor.getCount());

      while(cursor.moveToNext()) {
        long action = cursor.getLong(actionIndex);
        long favorite = cursor.getLong(favoriteIndex);
        long alarm = cursor.getLong(alarmIndex);
        double clicked = cursor.getDouble(clickedIndex);
        double device = cursor.getDouble(deviceIndex);
        String dismiss;
        if(cursor.isNull(dismissIndex)) {
          dismiss = null;
        } else {
          dismiss = cursor.getString(dismissIndex);
        }

        Double edit;
        if(cursor.isNull(editIndex)) {
          edit = null;
        } else {
          edit = Double.valueOf(cursor.getDouble(editIndex));
        }

        Float enabled;
        if(cursor.isNull(enabledIndex)) {
          enabled = null;
        } else {
          enabled = Float.valueOf(cursor.getFloat(enabledIndex));
        }

        Float format;
        if(cursor.isNull(formatIndex)) {
          format = null;
        } else {
          format = Float.valueOf(cursor.getFloat(formatIndex));
        }

        Float history;
        if(cursor.isNull(historyIndex)) {
          history = null;
        } else {
          history = Float.valueOf(cursor.getFloat(historyIndex));
        }

        Float image;
        if(cursor.isNull(imageIndex)) {
          image = null;
        } else {
          image = Float.valueOf(cursor.getFloat(imageIndex));
        }

        String reminder;
        if(cursor.isNull(reminderIndex)) {
          reminder = null;
        } else {
          reminder = cursor.getString(reminderIndex);
        }

        entities.add(new FileEntity(action, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, cursor.getInt(hardwareModelIndex) != 0, reminder));
      }
    } finally {
      cursor.close();
      query.release();
    }

    return entities;


  }

  @Override
  public List<FileEntity> getAllByTypeAndName(int type, String name)
  {
    // Returns findByType(type), the first type rows of the table, read inside a transaction that
    // commits only if the read completes.
    this.insertRow.beginTransaction();
    try
    {
      List entities = findByType(type);
      this.insertRow.setTransactionSuccessful();
      return entities;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }

  @Override
  public FileEntity findByNameAndId(String name, long id)
  {
    // Returns findById(id), the row whose alarm is closest to id, read inside a transaction; the
    // result is null when the table is empty.
    this.insertRow.beginTransaction();
    try
    {
      FileEntity entity = findById(id);
      this.insertRow.setTransactionSuccessful();


      return entity;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }


  @Override
  public long insert(FileEntity file)
  {
    // Returns the row id that insertAndReturnId reports for the new row; an exception rolls the
    // insert back.
    this.insertRow.assertNotSuspendingTransaction();
    this.insertRow.beginTransaction();
    try
    {
      long rowId = this.insertAdapter.insertAndReturnId(file);
      this.insertRow.setTransactionSuccessful();
      return rowId;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }

  @Override
  public long insertOrReplace(FileEntity file)
  {
    // Uses the same insertAdapter as insert, so both methods write the row the same way and return
    // its row id.
    this.insertRow.assertNotSuspendingTransaction();
    this.insertRow.beginTransaction();
    try
    {
      long rowId = this.insertAdapter.insertAndReturnId(file);
      this.insertRow.setTransactionSuccessful();
      return rowId;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }

  @Override
  public FileEntity findByNameAndType(String name, int type)
  {
    // The inherited implementation runs between beginTransaction and endTransaction, so it commits
    // only if it returns without throwing.
    this.insertRow.beginTransaction();
    try
    {
      FileEntity entity = super.findByNameAndType(name, type);
      this.insertRow.setTransactionSuccessful();
      return entity;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }

  // Sets hardware_model to 1 for every entry whose id is in the list
  @Override
  public int updateAll(ArrayList<Long> ids)
  {
    this.insertRow.assertNotSuspendingTransaction();
    // Example: for ids [5, null, 9] the SQL becomes UPDATE file SET hardware_model = ? WHERE
    // action_alarm_notification_dismiss in (?,?,?).
    StringBuilder builder = StringUtil.newStringBuilder();
    builder.append("UPDATE file SET hardware_model = ");
    builder.append("?");
    builder.append(" WHERE action_alarm_notification_dismiss in (");
    StringUtil.appendPlaceholders(builder, ids.size());
    builder.append(")");
    SupportSQLiteStatement statement = this.insertRow.compileStatement(builder.toString());
    // Slot 1 holds the new hardware_model value, always 1, so the ids start at slot 2; in the
    // example 5 goes to slot 2, NULL to 3 and 9 to 4.
    statement.bindLong(1, 1);
    int argIndex = 2;
    Iterator iterator = ids.iterator();

    while(iterator.hasNext()) {
      Long id = (Long)iterator.next();
      // A null id binds SQL NULL, which never compares equal inside IN, so it matches no row but
      // still uses a slot.
      if(id == null) {
        statement.bindNull(argIndex);
      } else {
        statement.bindLong(argIndex, id.longValue());
      }

      ++argIndex;
    }

    // Only execution is inside the transaction; the returned count is the number of rows whose
    // hardware_model was set.
    this.insertRow.beginTransaction();
    try {
      int updated = statement.executeUpdateDelete();
      this.insertRow.setTransactionSuccessful();
      return updated;
    } finally {
      this.insertRow.endTransaction();
    }
  }

  @Override
  public int updateItem(TrackSession session)
  {
    // The cast goes through Object, so a session that is not a FileEntity throws
    // ClassCastException here, before any transaction begins.
    FileEntity file = (FileEntity) (Object) session;
    this.insertRow.assertNotSuspendingTransaction();
    this.insertRow.beginTransaction();
    try
    {
      // handle writes the entity through the update adapter and returns the number of rows it
      // changed, 0 when no row matches.
      int updated = this.updateAdapter.handle(file) + 0;
      this.insertRow.setTransactionSuccessful();
      return updated;
    }
    finally
    {
      this.insertRow.endTransaction();
    }
  }

  // Deletes every entry whose id is in the list
  @Override
  public int updateAllFromList(List<Long> ids)
  {
    this.insertRow.assertNotSuspendingTransaction();
    StringBuilder builder = StringUtil.newStringBuilder();
    // Example: ids [4, 7] give DELETE FROM file WHERE action_alarm_notification_dismiss IN (?,?),
    // with 4 bound to slot 1 and 7 to slot 2.
    builder.append("DELETE FROM file WHERE action_alarm_notification_dismiss IN (");
    StringUtil.appendPlaceholders(builder, ids.size());
    builder.append(")");
    SupportSQLiteStatement statement = this.insertRow.compileStatement(builder.toString());
    // Unlike updateAll, no fixed value comes first, so binding starts at slot 1.
    int argIndex = 1;
    Iterator iterator = ids.iterator();

    while(iterator.hasNext()) {
      Long id = (Long)iterator.next();
      if(id == null) {
        statement.bindNull(argIndex);
      } else {
        statement.bindLong(argIndex, id.longValue());
      }

      ++argIndex;
    }

    this.insertRow.beginTransaction();
    try {
      // Returns the number of rows deleted; ids with no matching row, or null ids, add nothing to
      // it.
      int deleted = statement.executeUpdateDelete();
      this.insertRow.setTransactionSuccessful();
      return deleted;
    } finally {
      this.insertRow.endTransaction();
    }
  }
}
