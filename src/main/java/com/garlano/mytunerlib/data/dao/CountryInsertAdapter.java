/*
 * Room insertion adapter that writes one Country into the countries table, overwriting any row it
 * conflicts with. createQuery gives the SQL and bind maps the entity's fields onto its fifteen
 * placeholders in column-list order. The inherited insert methods run both for each entity. The
 * binding is the same as in the insert-or-ignore and update adapters, so the three need to stay in
 * step when a field changes.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.items.Country;

public final class CountryInsertAdapter extends EntityInsertionAdapter<Country> {
  public CountryInsertAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // OR REPLACE deletes any existing row that violates a uniqueness constraint before inserting,
    // so the stored row becomes this entity. nullif turns an id of 0 into NULL.
    return "INSERT OR REPLACE INTO `countries` (`action_alarm_notification_dismiss`,`custom_radios`,`artist_display_name`,`extra_calendar_id`,`error_description`,`alarm_start`,`artist_artwork`,`team_name`,`artist_name`,`country_preferences`,`country_station`,`country_type`,`add_event_reminder`,`add_program_reminder`,`rate_yes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Country value) {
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
    // artistName is numeric and goes through bindLong with no null check, unlike the text fields.
    stmt.bindLong(9, value.artistName);
    if (value.countryPreferences == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.countryPreferences);
    }
    final int stationFlag;
    // true binds 1 and false binds 0, and countryType below follows the same rule.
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
  }
}
