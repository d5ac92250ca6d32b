/*
 * Holds a reusable delete of all sequence rows whose add_event_reminder is strictly below the
 * bound value, whatever their hardware_model; equal values stay.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceDeleteByIdStatement extends SharedSQLiteStatement {
  public SequenceDeleteByIdStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM sequence WHERE add_event_reminder < ?";
    return _query;
  }
}
