/*
 * Maps rows of the sequence table to AnalyticsModule objects through Room. Each read method binds
 * its arguments to a pooled RoomSQLiteQuery and runs it through DBUtil.query. It then copies
 * cursor rows into AnalyticsModule objects, turning image_id into a CodedMode with
 * Converters.getPreset, and closes the cursor and releases the query in a finally block. Write
 * methods wrap their work in beginTransaction, setTransactionSuccessful and endTransaction, so an
 * exception thrown mid-write rolls the change back. Writes go through adapters kept in fields,
 * shared prepared statements acquired and released per call, or SQL compiled per call for
 * variable-length id lists, all on the one RoomDatabase given to the constructor.
 */
package com.garlano.mytunerlib.persistence.sequence;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AnalyticsModule;
import com.garlano.mytunerlib.contract.BaseLookup;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.common.KeyedItem;
import com.garlano.mytunerlib.config.TrackSession;
import com.garlano.mytunerlib.model2.CodedMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-row finders return null when nothing matches, and list finders return an empty list. The
 * row-copying block is repeated in all six cursor-reading methods, so a column change has to be
 * made in each of them to keep them consistent.
 */
public final class SequenceDaoImpl extends BaseLookup {
   /**
    * Every query, statement and transaction in this class runs on this one database, and each
    * adapter and statement here is built with it.
    */
   public final RoomDatabase database;
   /**
    * Shared prepared statement used by countById; each use must acquire it, bind it, execute it
    * and then release it.
    */
   public final SequenceDeleteByIdStatement deleteByIdStatement;
   /**
    * Shared prepared statement used by deleteById, with the same acquire, bind, execute and
    * release order.
    */
   public final SequenceDeleteByKeyStatement deleteByKeyStatement;
   /**
    * Used only by findAllByIds, which inserts a whole list in one transaction.
    */
   public final SequenceInsertAdapter insertAdapter;
   /**
    * Both insert and insertOrReplace delegate to this adapter's insertAndReturnId.
    */
   public final SequenceInsertOrReplaceAdapter insertOrReplaceAdapter;
   public final Converters __Converters = new Converters();
   /**
    * Used by updateItem; its handle result is returned as that method's count.
    */
   public final SequenceUpdateAdapter updateAdapter;

   /**
    * Every adapter and statement is built against the same database; the insert, insert-or-replace
    * and update adapters also receive this DAO instance.
    */
   public SequenceDaoImpl(TunesDatabase_Impl database) {
      this.database = database;
      this.insertAdapter = new SequenceInsertAdapter(this, database);
      this.insertOrReplaceAdapter = new SequenceInsertOrReplaceAdapter(this, database);
      new SequenceDeleteAdapter(database);
      this.updateAdapter = new SequenceUpdateAdapter(this, database);
      new SequenceClearStatement(database);
      new SequenceResetStatement(database);
      this.deleteByIdStatement = new SequenceDeleteByIdStatement(database);
      new SequenceRemoveStatement(database);
      new SequenceTruncateStatement(database);
      this.deleteByKeyStatement = new SequenceDeleteByKeyStatement(database);
   }

   /**
    * Looks up one row by its action_alarm_notification_dismiss value and returns it as an
    * AnalyticsModule, or null when no row has that value.
    */
   @Override
   public final KeyedItem findById(long id) {
      // An IN list with a single placeholder matches exactly the rows that equality with id would
      // match.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE action_alarm_notification_dismiss IN (?)", 1);
      query.bindLong(1, id);
      // Room's check that this blocking call is not made inside a suspending (coroutine)
      // transaction; it throws before any SQL runs if it is.
      this.database.assertNotSuspendingTransaction();
      // Passing false means the cursor is not copied into memory first, and null means no
      // cancellation signal, so the cursor stays live until it is closed in the finally block.
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      AnalyticsModule item;
      try {
         // Column positions are resolved by name once, before the cursor moves;
         // getColumnIndexOrThrow throws if the result lacks any of these columns, which fails the
         // call before any row is read.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         // Only the first row is read; when the cursor is empty, the method returns null.
         if(cursor.moveToFirst()) {
            long rowId = cursor.getLong(idColumn);
            // Nullable columns are tested with isNull so that SQL NULL becomes Java null instead
            // of a default value; genre_id, add_event_reminder, hardware_model and image_id are
            // read without that test.
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            long genreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            // Any nonzero stored integer maps to true: 1 or 2 gives true, and only 0 gives false.
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            // image_id is stored as an int, and the AnalyticsModule constructor receives the
            // converted CodedMode rather than the raw number.
            CodedMode mode = Converters.getPreset(imageId);
            item = new AnalyticsModule(rowId, origin, genreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode);
         } else {
            item = null;
         }
      } finally {
         // The cursor is closed and the query is returned to Room's pool even when mapping throws;
         // the query object must not be used after release.
         cursor.close();
         query.release();
      }

      return item;
   }

   /**
    * Returns the one row whose genre_id is nearest to the argument, or null if the table is empty.
    */
   @Override
   public final KeyedItem findFirstById(long genreId) {
      // The rows are ranked by distance: for genreId 10 and rows with genre_id 7, 12 and 14, the
      // distances are 3, 2 and 4, so the row with 12 is returned. Rows at equal distance have no
      // defined order here, so either may come back.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
      query.bindLong(1, genreId);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      AnalyticsModule item;
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         if(cursor.moveToFirst()) {
            long rowId = cursor.getLong(idColumn);
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            // Kept apart from the genreId argument; this is the value actually stored in the
            // matched row.
            long rowGenreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            CodedMode mode = Converters.getPreset(imageId);
            item = new AnalyticsModule(rowId, origin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode);
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      return item;
   }

   /**
    * Returns the row nearest in genre_id among rows whose filter_selected_origin equals name
    * exactly, or null if none share that origin.
    */
   @Override
   public final KeyedItem findByNameAndId(String name, long genreId) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
      // A null name binds SQL NULL, and filter_selected_origin = NULL is never true, so a null
      // name always yields null.
      if(name == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, name);
      }

      // Parameter 2 feeds the ABS distance in the same way as in findFirstById; the origin filter
      // runs before that ranking, not after it.
      query.bindLong(2, genreId);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      AnalyticsModule item;
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         if(cursor.moveToFirst()) {
            long rowId = cursor.getLong(idColumn);
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            long rowGenreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            CodedMode mode = Converters.getPreset(imageId);
            item = new AnalyticsModule(rowId, origin, rowGenreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode);
         } else {
            item = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      return item;
   }

   /**
    * Casts to AnalyticsModule, so any other KeyedItem type throws ClassCastException before the
    * transaction begins.
    */
   @Override
   public final long insert(KeyedItem keyedItem) {
      AnalyticsModule item = (AnalyticsModule) keyedItem;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long rowId;
      try {
         // If the adapter throws, endTransaction runs without setTransactionSuccessful and the
         // write is rolled back; otherwise the adapter's row id is returned.
         rowId = this.insertOrReplaceAdapter.insertAndReturnId(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowId;
   }

   /**
    * Runs the inherited lookup inside one transaction, so every step it takes commits together or
    * is rolled back together if it throws.
    */
   @Override
   public final KeyedItem findByNameAndType(String name, int type) {
      this.database.beginTransaction();

      AnalyticsModule item;
      try {
         // The superclass result is cast to AnalyticsModule; a null result passes the cast and is
         // returned as null.
         item = (AnalyticsModule) super.findByNameAndType(name, type);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return item;
   }

   /**
    * Makes the same insertOrReplaceAdapter call as insert, with the same cast and transaction
    * handling, so the two methods behave alike.
    */
   @Override
   public final long insertOrReplace(KeyedItem keyedItem) {
      AnalyticsModule item = (AnalyticsModule) keyedItem;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      long rowId;
      try {
         rowId = this.insertOrReplaceAdapter.insertAndReturnId(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowId;
   }

   @Override
   public final int updateItem(TrackSession session) {
      AnalyticsModule item = (AnalyticsModule) (Object) session;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      int updated;
      try {
         // The value returned is whatever the update adapter's handle reports for this one item.
         updated = 0 + this.updateAdapter.handle(item);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return updated;
   }

   /**
    * Returns up to limit rows, with the largest add_event_reminder first.
    */
   @Override
   public final List findByType(int limit) {
      // SQLite treats a negative LIMIT as no limit, so -1 returns every row and 0 returns an empty
      // list.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence ORDER BY add_event_reminder DESC LIMIT ?", 1);
      query.bindLong(1, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList items;
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         // Sizing the list to getCount only sets its capacity; elements are added in the loop
         // below.
         items = new ArrayList<>(cursor.getCount());

         // The cursor starts before the first row, so moveToNext visits every row in order, and an
         // empty cursor leaves the list empty.
         while(cursor.moveToNext()) {
            long rowId = cursor.getLong(idColumn);
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            long genreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            CodedMode mode = Converters.getPreset(imageId);
            items.add(new AnalyticsModule(rowId, origin, genreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return items;
   }

   /**
    * Inserts every element of items through insertAdapter in one transaction and returns the list
    * of row ids the adapter gives back. A failure on any element rolls back the whole batch.
    */
   @Override
   public final List findAllByIds(List items) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();

      List rowIds;
      try {
         rowIds = this.insertAdapter.insertAndReturnIdsList(items);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return rowIds;
   }

   /**
    * Executes the statement held in deleteByKeyStatement with id as parameter 1 and returns the
    * row count that executeUpdateDelete reports.
    */
   @Override
   public final int deleteById(long id) {
      this.database.assertNotSuspendingTransaction();
      // The statement is bound before the transaction opens, and it is released in finally after
      // endTransaction, so it goes back for reuse even when execution throws.
      SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
      statement.bindLong(1, id);
      this.database.beginTransaction();

      int affected;
      try {
         affected = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByKeyStatement.release(statement);
      }

      return affected;
   }

   /**
    * Executes the statement held in deleteByIdStatement with id as parameter 1. The result is the
    * row count from executeUpdateDelete, not a SELECT count.
    */
   @Override
   public final int countById(long id) {
      this.database.assertNotSuspendingTransaction();
      // This uses the same acquire, bind, execute and release order as deleteById, so the shared
      // statement is never left checked out.
      SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
      statement.bindLong(1, id);
      this.database.beginTransaction();

      int affected;
      try {
         affected = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteByIdStatement.release(statement);
      }

      return affected;
   }

   /**
    * Sets hardware_model to 1 on each row whose action_alarm_notification_dismiss is in ids, using
    * one placeholder per id. For ids [5, 8] the SQL ends in in (?,?) and is bound as 1, 5, 8.
    */
   @Override
   public final int updateAll(ArrayList ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("UPDATE sequence SET hardware_model = ");
      builder.append("?");
      builder.append(" WHERE action_alarm_notification_dismiss in (");
      StringUtil.appendPlaceholders(builder, ids.size());
      String sql = builder.append(")").toString();
      SupportSQLiteStatement statement = this.database.compileStatement(sql);
      // Parameter 1 is always the value 1, which places the matched rows outside getAllByType's
      // hardware_model = 0 filter.
      statement.bindLong(1, 1);
      // the id placeholders start after the hardware_model value
      int index = 2;

      // This is an unchecked cast, so a non-Long element throws ClassCastException here. A null
      // element binds NULL, which the IN test never matches.
      for(Long id : (ArrayList<Long>) ids) {
         if(id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }
         index++;
      }

      // Compiling and binding happen outside the transaction; only the execution step is inside it
      // and can be rolled back.
      this.database.beginTransaction();

      int affected;
      try {
         affected = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return affected;
   }

   /**
    * Deletes every row whose action_alarm_notification_dismiss is in ids and returns the number
    * removed. For [3, 4, 9] the SQL ends in IN (?,?,?).
    */
   @Override
   public final int updateAllFromList(List ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM sequence WHERE action_alarm_notification_dismiss IN (");
      StringUtil.appendPlaceholders(builder, ids.size());
      String sql = builder.append(")").toString();
      SupportSQLiteStatement statement = this.database.compileStatement(sql);
      // Placeholders start at 1 here because no other parameter comes before the id list, unlike
      // updateAll.
      int index = 1;

      // Same unchecked cast and null handling as updateAll: a null id binds NULL and matches no
      // row.
      for(Long id : (List<Long>) ids) {
         if(id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }
         index++;
      }

      this.database.beginTransaction();

      int affected;
      try {
         affected = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return affected;
   }

   /**
    * Returns up to limit rows whose hardware_model is 0, meaning rows that updateAll has not set
    * to 1, with the largest add_event_reminder first.
    */
   @Override
   public final List getAllByType(int limit) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
      // Parameter 1 is always 0, so the limit argument only caps how many of those rows come back;
      // a negative limit returns all of them.
      query.bindLong(1, 0);
      query.bindLong(2, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList items;
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         items = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            long rowId = cursor.getLong(idColumn);
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            long genreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            CodedMode mode = Converters.getPreset(imageId);
            items.add(new AnalyticsModule(rowId, origin, genreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return items;
   }

   /**
    * Returns rows whose origin equals name and whose image_id equals type, with the largest
    * add_event_reminder first.
    */
   @Override
   public final List getAllByTypeAndName(int type, String name) {
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sequence WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
      // A null name binds SQL NULL, so the equality never holds and the list comes back empty.
      if(name == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, name);
      }

      // type is compared against the raw stored image_id int, not against the CodedMode it
      // converts to.
      query.bindLong(2, type);
      // The LIMIT parameter is always bound to 1, so the returned list holds at most one element.
      query.bindLong(3, 1);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);

      ArrayList items;
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int originColumn = CursorUtil.getColumnIndexOrThrow(cursor, "filter_selected_origin");
         int genreIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "genre_id");
         int programReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         int identifyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "identify");
         int insertedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "inserted");
         int integrityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "integrity");
         int productionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "production");
         int retailColumn = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
         int yesterdayColumn = CursorUtil.getColumnIndexOrThrow(cursor, "yesterday");
         int eventReminderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int hardwareModelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int imageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "image_id");
         items = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            long rowId = cursor.getLong(idColumn);
            String origin = cursor.isNull(originColumn) ? null : cursor.getString(originColumn);
            long genreId = cursor.getLong(genreIdColumn);
            String programReminder = cursor.isNull(programReminderColumn) ? null : cursor.getString(programReminderColumn);
            String identify = cursor.isNull(identifyColumn) ? null : cursor.getString(identifyColumn);
            Long inserted = cursor.isNull(insertedColumn) ? null : Long.valueOf(cursor.getLong(insertedColumn));
            Integer integrity = cursor.isNull(integrityColumn) ? null : Integer.valueOf(cursor.getInt(integrityColumn));
            Integer production = cursor.isNull(productionColumn) ? null : Integer.valueOf(cursor.getInt(productionColumn));
            String retail = cursor.isNull(retailColumn) ? null : cursor.getString(retailColumn);
            String yesterday = cursor.isNull(yesterdayColumn) ? null : cursor.getString(yesterdayColumn);
            long eventReminder = cursor.getLong(eventReminderColumn);
            boolean hardwareModel = cursor.getInt(hardwareModelColumn) != 0;
            int imageId = cursor.getInt(imageIdColumn);
            CodedMode mode = Converters.getPreset(imageId);
            items.add(new AnalyticsModule(rowId, origin, genreId, programReminder, identify, inserted, integrity, production, retail, yesterday, eventReminder, hardwareModel, mode));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return items;
   }
}
