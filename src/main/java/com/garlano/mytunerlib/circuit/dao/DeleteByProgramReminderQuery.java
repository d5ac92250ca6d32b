/*
 * Reusable Room statement that deletes every circuit row whose add_program_reminder equals the
 * single bound value. Callers acquire, bind position 1, execute, then release.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByProgramReminderQuery extends SharedSQLiteStatement {
    public DeleteByProgramReminderQuery(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_program_reminder = ?";
    }
}
