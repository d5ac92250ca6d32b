/*
 * Reusable statement that deletes file rows whose add_program_reminder equals the bound argument;
 * a bound NULL matches no row, because equality with NULL is never true.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteByProgramReminderStatement extends SharedSQLiteStatement {
    public FileDeleteByProgramReminderStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE add_program_reminder = ?";
    }
}
