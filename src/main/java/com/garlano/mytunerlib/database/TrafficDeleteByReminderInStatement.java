/*
 * Supplies a reusable statement that removes traffic rows whose add_event_reminder is in a list
 * holding exactly one placeholder. It therefore matches only rows equal to the single bound value.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteByReminderInStatement extends SharedSQLiteStatement {
    public TrafficDeleteByReminderInStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE add_event_reminder IN (?)";
    }
}
