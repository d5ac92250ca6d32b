/*
 * Room update adapter that rewrites every column of the countries row matched by a Country's id.
 * bind fills fifteen SET placeholders from the entity in column order, then a sixteenth for the
 * WHERE clause. The inherited handle methods call createQuery and bind for each entity.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.items.Country;

public final class CountryUpdateAdapter extends EntityDeletionOrUpdateAdapter<Country> {
  public CountryUpdateAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation fail this statement and undo its own changes. An id
    // with no matching row simply updates nothing.
    return "UPDATE OR ABORT `countries` SET `action_alarm_notification_dismiss` = ?,`custom_radios` = ?,`artist_display_name` = ?,`extra_calendar_id` = ?,`error_description` = ?,`alarm_start` = ?,`artist_artwork` = ?,`team_name` = ?,`artist_name` = ?,`country_preferences` = ?,`country_station` = ?,`country_type` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`rate_yes` = ? WHERE `action_alarm_notification_dismiss` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Country value) {
    // Unlike the insert adapters there is no nullif here, so an id of 0 is written as 0 and
    // matched as 0.
    stmt.bindLong(1, value.id);
    if (value.customRadios == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.customRadios);
    }
    if (value.artistDisplayName == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.artistDisplayName);
    }
    if (value.extraCalendarId == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.extraCalendarId);
    }
    if (value.errorDescription == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.errorDescription);
    }
    if (value.alarmStart == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.alarmStart);
    }
    if (value.artistArtwork == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.artistArtwork);
    }
    if (value.teamName == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.teamName);
    }
    stmt.bindLong(9, value.artistName);
    if (value.countryPreferences == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.countryPreferences);
    }
    // Booleans become 1 or 0, matching how the insert adapters store them.
    final int stationFlag;
    stationFlag = value.countryStation ? 1 : 0;
    stmt.bindLong(11, stationFlag);
    final int typeFlag;
    typeFlag = value.countryType ? 1 : 0;
    stmt.bindLong(12, typeFlag);
    stmt.bindLong(13, value.addEventReminder);
    if (value.addProgramReminder == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.addProgramReminder);
    }
    if (value.rateYes == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.rateYes);
    }
    // The id is bound a second time for the WHERE clause, and positions 1 and 16 both carry it, so
    // the key column keeps its value. For id 42 the statement sets the key to 42 on the row whose
    // key is 42.
    stmt.bindLong(16, value.id);
  }
}
