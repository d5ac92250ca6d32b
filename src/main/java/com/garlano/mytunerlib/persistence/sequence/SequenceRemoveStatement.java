/*
 * Holds a reusable delete keyed on add_event_reminder. With one placeholder, IN (?) matches a
 * single bound value, acting as an equality test.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceRemoveStatement extends SharedSQLiteStatement {
  public SequenceRemoveStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM sequence WHERE add_event_reminder IN (?)";
    return _query;
  }
}
