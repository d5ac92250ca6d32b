/*
 * Shared Room statement with no parameters that deletes every row of the countries table and
 * leaves the table itself in place.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteAllStatement extends SharedSQLiteStatement {
  public CountryDeleteAllStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM countries";
  }
}
