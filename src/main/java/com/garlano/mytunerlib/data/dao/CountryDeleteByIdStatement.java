/*
 * Shared Room statement that deletes the countries row whose action_alarm_notification_dismiss
 * equals the value the caller binds to its single placeholder.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteByIdStatement extends SharedSQLiteStatement {
  public CountryDeleteByIdStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM countries WHERE action_alarm_notification_dismiss = ?";
  }
}
