/*
 * Shared Room statement that deletes rows whose add_event_reminder equals the one bound value.
 * With a single placeholder, the IN list always holds exactly one item.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteByEventReminderInStatement extends SharedSQLiteStatement {
  public CountryDeleteByEventReminderInStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM countries WHERE add_event_reminder IN (?)";
  }
}
