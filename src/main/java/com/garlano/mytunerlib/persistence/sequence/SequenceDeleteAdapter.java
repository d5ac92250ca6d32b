/*
 * Deletes one sequence row, matched on its key column action_alarm_notification_dismiss and taken
 * from the entity's id. Room binds each entity in turn and adds up the rows each delete changes.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AnalyticsModule;

public final class SequenceDeleteAdapter extends EntityDeletionOrUpdateAdapter<AnalyticsModule> {
  public SequenceDeleteAdapter(TunesDatabase_Impl __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `sequence` WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, AnalyticsModule value) {
    // Only the id is read, so the entity's other fields have no say in which row goes.
    stmt.bindLong(1, value.id);
  }
}
