package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `suppress`: DELETE FROM suppress WHERE add_program_reminder = ?. */
public final class SuppressGenreAdapter extends SharedSQLiteStatement {
    public SuppressGenreAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM suppress WHERE add_program_reminder = ?";
    }
}
