/*
 * Holds a reusable delete of the sequence row whose action_alarm_notification_dismiss key equals
 * the bound value; an absent key deletes nothing.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceClearStatement extends SharedSQLiteStatement {
  public SequenceClearStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM sequence WHERE action_alarm_notification_dismiss = ?";
    return _query;
  }
}
