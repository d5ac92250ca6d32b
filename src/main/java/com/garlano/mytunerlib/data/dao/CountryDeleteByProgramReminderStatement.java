/*
 * Shared Room statement that deletes every countries row whose add_program_reminder equals the
 * bound value. Rows holding NULL there never match.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteByProgramReminderStatement extends SharedSQLiteStatement {
  public CountryDeleteByProgramReminderStatement(TunesDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM countries WHERE add_program_reminder = ?";
  }
}
