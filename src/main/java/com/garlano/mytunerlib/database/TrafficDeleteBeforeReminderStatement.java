/*
 * Supplies a reusable statement that removes every traffic row whose add_event_reminder is below
 * the bound value, whatever its hardware_model. For example, with 1000 bound, 999 goes and 1000
 * stays.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteBeforeReminderStatement extends SharedSQLiteStatement {
    public TrafficDeleteBeforeReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_event_reminder < ?";
    }
}
