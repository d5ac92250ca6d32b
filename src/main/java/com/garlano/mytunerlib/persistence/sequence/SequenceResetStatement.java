/*
 * Holds a reusable delete of every sequence row whose add_program_reminder equals the bound value.
 * Since = never matches NULL, rows holding NULL stay.
 */
package com.garlano.mytunerlib.persistence.sequence;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceResetStatement extends SharedSQLiteStatement {
  public SequenceResetStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM sequence WHERE add_program_reminder = ?";
    return _query;
  }
}
