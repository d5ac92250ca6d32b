/*
 * Shared Room statement that deletes rows whose add_event_reminder is strictly less than the bound
 * number. For 100, a row holding 99 is deleted and a row holding 100 stays.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteByEventReminderBelowStatement extends SharedSQLiteStatement {
  public CountryDeleteByEventReminderBelowStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM countries WHERE add_event_reminder < ?";
  }
}
