/*
 * Room deletion adapter that removes the countries row whose action_alarm_notification_dismiss
 * column equals the entity's id.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.items.Country;

public final class CountryDeleteAdapter extends EntityDeletionOrUpdateAdapter<Country> {
  public CountryDeleteAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `countries` WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Country value) {
    // Only the id is bound and every other field is ignored, so even an outdated copy of the
    // entity still deletes the row.
    stmt.bindLong(1, value.id);
  }
}
