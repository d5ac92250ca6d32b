package com.garlano.mytunerlib.exceptions.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `exceptions`: DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?. */
public final class ExceptionSetStatement extends SharedSQLiteStatement {
    public ExceptionSetStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
