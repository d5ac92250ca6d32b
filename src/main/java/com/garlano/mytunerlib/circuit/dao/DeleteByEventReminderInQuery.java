/*
 * Reusable Room statement that deletes rows whose add_event_reminder equals one bound value. Its
 * IN list holds a single placeholder, so it matches exactly one value.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByEventReminderInQuery extends SharedSQLiteStatement {
    public DeleteByEventReminderInQuery(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder IN (?)";
    }
}
