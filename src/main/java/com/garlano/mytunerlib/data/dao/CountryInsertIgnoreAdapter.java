/*
 * Room insertion adapter that writes one Country as a row of the countries table, and skips it
 * when the insert would break a table constraint. createQuery supplies the SQL and bind fills its
 * fifteen placeholders from the entity's fields, in the same order as the column list. The
 * inherited insert methods call both for each entity.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.items.Country;

public final class CountryInsertIgnoreAdapter extends EntityInsertionAdapter<Country> {
  public CountryInsertIgnoreAdapter(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // The first value goes through nullif, so an id of 0 is stored as NULL rather than 0. OR
    // IGNORE leaves an existing conflicting row untouched and raises no error.
    return "INSERT OR IGNORE INTO `countries` (`action_alarm_notification_dismiss`,`custom_radios`,`artist_display_name`,`extra_calendar_id`,`error_description`,`alarm_start`,`artist_artwork`,`team_name`,`artist_name`,`country_preferences`,`country_station`,`country_type`,`add_event_reminder`,`add_program_reminder`,`rate_yes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Country value) {
    // Placeholder positions are 1-based and follow the column list, so reordering either the list
    // or these binds shifts every field into the wrong column.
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
    // artistName is a numeric field bound with bindLong, unlike the text fields around it, and it
    // has no null branch.
    stmt.bindLong(9, value.artistName);
    if (value.countryPreferences == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.countryPreferences);
    }
    final int stationFlag;
    // Booleans are stored as integers: true binds 1 and false binds 0.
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
