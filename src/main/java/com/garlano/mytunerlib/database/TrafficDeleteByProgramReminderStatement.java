/*
 * Supplies a reusable statement that removes every traffic row whose add_program_reminder equals
 * the bound string. Binding NULL matches no row, because = never holds for NULL in SQL.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public TrafficDeleteByProgramReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_program_reminder = ?";
    }
}
