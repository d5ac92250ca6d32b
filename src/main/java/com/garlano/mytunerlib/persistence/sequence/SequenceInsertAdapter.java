/*
 * Maps one AnalyticsModule onto the thirteen columns of the sequence table for an insert that
 * skips any row clashing with an existing one. Room's EntityInsertionAdapter gets the SQL from
 * createQuery and compiles it. It then calls bind once per entity before running it, so the
 * parameter indexes used in bind must follow the column order in the SQL.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AnalyticsModule;

public final class SequenceInsertAdapter extends EntityInsertionAdapter<AnalyticsModule> {
  public final SequenceDaoImpl __sequenceDaoImpl;

  public SequenceInsertAdapter(SequenceDaoImpl __sequenceDaoImpl, TunesDatabase_Impl __db) {
    super(__db);
    this.__sequenceDaoImpl = __sequenceDaoImpl;
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns an id of 0 into NULL, so an entity with no id set lets the database pick
    // the key. OR IGNORE means a clash keeps the old row and inserts nothing.
    return "INSERT OR IGNORE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, AnalyticsModule value) {
    stmt.bindLong(1, value.id);
    if (value.filterSelectedOrigin == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.filterSelectedOrigin);
    }
    stmt.bindLong(3, value.genreId);
    if (value.addProgramReminder == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.addProgramReminder);
    }
    if (value.identify == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.identify);
    }
    if (value.inserted == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.inserted);
    }
    if (value.integrity == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.integrity.intValue());
    }
    if (value.production == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, value.production.intValue());
    }
    if (value.retail == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.retail);
    }
    if (value.yesterday == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.yesterday);
    }
    stmt.bindLong(11, value.addEventReminder);
    final int _tmp;
    // The boolean is stored as 1 or 0, the form SequenceDeleteByKeyStatement tests with
    // hardware_model = 1.
    _tmp = value.hardwareModel ? 1 : 0;
    stmt.bindLong(12, _tmp);
    final long _tmp_1;
    // codedMode is read with no null check, so it must be set before inserting; its code number
    // goes into image_id.
    _tmp_1 = value.codedMode.code;
    stmt.bindLong(13, _tmp_1);
  }
}
