/*
 * Room shared statement that deletes every row of the settings table; the query has no WHERE
 * clause and binds no arguments.
 */
package com.garlano.mytunerlib.settings;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllSettings extends SharedSQLiteStatement {
  public DeleteAllSettings(final TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM settings";
    return _query;
  }
}
