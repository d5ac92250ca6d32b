package com.garlano.mytunerlib.radio.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the radio table: DELETE FROM radio WHERE hardware_model = 1 AND add_event_reminder < ?. */
public final class RadioStatementC extends SharedSQLiteStatement {
    public RadioStatementC(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM radio WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
