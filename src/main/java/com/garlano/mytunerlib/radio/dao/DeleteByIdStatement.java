package com.garlano.mytunerlib.radio.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the radio table: DELETE FROM radio WHERE add_event_reminder < ?. */
public final class DeleteByIdStatement extends SharedSQLiteStatement {
    public DeleteByIdStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM radio WHERE add_event_reminder < ?";
    }
}
