package com.garlano.mytunerlib.exceptions.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `exceptions`: DELETE FROM exceptions WHERE add_event_reminder IN (?). */
public final class ExceptionUpdateAlarmStatement extends SharedSQLiteStatement {
    public ExceptionUpdateAlarmStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM exceptions WHERE add_event_reminder IN (?)";
    }
}
