/*
 * Maps one AnalyticsModule onto the thirteen columns of sequence for an insert that overwrites a
 * clashing row. The bind order is the same as SequenceInsertAdapter's. A caller picks this adapter
 * when newer values must win, and the ignoring one when existing rows must be kept.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AnalyticsModule;

public final class SequenceInsertOrReplaceAdapter extends EntityInsertionAdapter<AnalyticsModule> {
  public final SequenceDaoImpl __sequenceDaoImpl;

  public SequenceInsertOrReplaceAdapter(SequenceDaoImpl __sequenceDaoImpl, TunesDatabase_Impl __db) {
    super(__db);
    this.__sequenceDaoImpl = __sequenceDaoImpl;
  }

  @Override
  public final String createQuery() {
    // OR REPLACE deletes any row that clashes on a unique key and writes the new one in its place,
    // so every column takes the entity's values. An id of 0 still becomes NULL through nullif,
    // which leaves the key for the database to assign.
    return "INSERT OR REPLACE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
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
      // integrity and production are read with intValue and then widened to long for bindLong. A
      // null one is stored as NULL, not 0.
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
    // true is stored as 1 and false as 0, matching what SequenceDeleteByKeyStatement looks for.
    _tmp = value.hardwareModel ? 1 : 0;
    stmt.bindLong(12, _tmp);
    final long _tmp_1;
    // codedMode must not be null here, or bind throws before the row is written.
    _tmp_1 = value.codedMode.code;
    stmt.bindLong(13, _tmp_1);
  }
}
