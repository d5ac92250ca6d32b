/*
 * Rewrites every column of one existing sequence row from an AnalyticsModule, finding the row by
 * its key. Room compiles the SQL once, calls bind per entity and totals the changed-row counts.
 * Parameters 1 to 13 fill the SET list in the same order as the insert adapters. Parameter 14
 * fills the WHERE clause.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AnalyticsModule;

public final class SequenceUpdateAdapter extends EntityDeletionOrUpdateAdapter<AnalyticsModule> {
  public final SequenceDaoImpl __sequenceDaoImpl;

  public SequenceUpdateAdapter(SequenceDaoImpl __sequenceDaoImpl, TunesDatabase_Impl __db) {
    super(__db);
    this.__sequenceDaoImpl = __sequenceDaoImpl;
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint clash stop this statement, undo its change and raise an error.
    // The key column is both set and matched.
    return "UPDATE OR ABORT `sequence` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`identify` = ?,`inserted` = ?,`integrity` = ?,`production` = ?,`retail` = ?,`yesterday` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, AnalyticsModule value) {
    // Unlike the inserts, no nullif is applied, so an id of 0 is written and matched as 0 itself.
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
    _tmp = value.hardwareModel ? 1 : 0;
    // The boolean goes in as 1 or 0, the same encoding the inserts use.
    stmt.bindLong(12, _tmp);
    final long _tmp_1;
    _tmp_1 = value.codedMode.code;
    // codedMode must be non-null, since its code is read directly.
    stmt.bindLong(13, _tmp_1);
    // The same id selects the row, so the key is rewritten to its own value. An id with no
    // matching row changes nothing and counts as 0.
    stmt.bindLong(14, value.id);
  }
}
