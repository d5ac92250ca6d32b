/*
 * Reusable Room statement that deletes rows with add_event_reminder strictly below the bound
 * value, so equal values survive. CircuitDao.deleteByAlarmDismiss executes it.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteBeforeEventReminderQuery extends SharedSQLiteStatement {
    public DeleteBeforeEventReminderQuery(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder < ?";
    }
}
