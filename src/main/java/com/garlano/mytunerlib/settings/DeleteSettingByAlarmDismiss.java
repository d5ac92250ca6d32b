/*
 * Room shared statement that deletes the settings rows whose action_alarm_notification_dismiss
 * equals the one value bound at index 1; rows holding NULL in that column never match.
 */
package com.garlano.mytunerlib.settings;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteSettingByAlarmDismiss extends SharedSQLiteStatement {
  public DeleteSettingByAlarmDismiss(final TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM settings WHERE action_alarm_notification_dismiss = ?";
    return _query;
  }
}
