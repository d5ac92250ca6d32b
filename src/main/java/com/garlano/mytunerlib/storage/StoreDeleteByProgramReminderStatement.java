/*
 * Room shared statement that deletes every store row whose add_program_reminder equals the bound
 * value, with no condition on other columns.
 */
package com.garlano.mytunerlib.storage;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StoreDeleteByProgramReminderStatement extends SharedSQLiteStatement {

    public StoreDeleteByProgramReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM store WHERE add_program_reminder = ?";
    }
}
