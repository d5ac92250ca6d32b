package com.garlano.mytunerlib.settings;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.SettingsEntity;

/** Deletes the settings row with the entity's id. */
public final class SettingsDeleteAdapter extends EntityDeletionOrUpdateAdapter<SettingsEntity> {
  public SettingsDeleteAdapter(final TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `settings` WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final SettingsEntity entity) {
    statement.bindLong(1, entity.id);
  }
}
