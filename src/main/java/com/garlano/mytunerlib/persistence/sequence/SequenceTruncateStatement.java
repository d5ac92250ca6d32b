/*
 * Holds a reusable delete of every row in sequence with nothing to bind. The table and its schema
 * remain in place.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceTruncateStatement extends SharedSQLiteStatement {
  public SequenceTruncateStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM sequence";
    return _query;
  }
}
