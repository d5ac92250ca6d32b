/*
 * Holds a reusable delete of sequence rows whose hardware_model flag is 1 and whose
 * add_event_reminder is below the bound value.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceDeleteByKeyStatement extends SharedSQLiteStatement {
  public SequenceDeleteByKeyStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // For a bound 100, a row flagged 1 at 99 is removed, while rows at 100 or with the flag at 0
    // stay.
    final String _query = "DELETE FROM sequence WHERE hardware_model = 1 AND add_event_reminder < ?";
    return _query;
  }
}
