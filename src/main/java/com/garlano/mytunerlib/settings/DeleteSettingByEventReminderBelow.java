/*
 * Room shared statement that deletes the settings rows whose add_event_reminder is strictly below
 * the value bound at index 1; a row equal to that value stays, and NULL never matches.
 */
package com.garlano.mytunerlib.settings;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSettingByEventReminderBelow extends SharedSQLiteStatement {
  public DeleteSettingByEventReminderBelow(final TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM settings WHERE add_event_reminder < ?";
    return _query;
  }
}
