package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `suppress`: DELETE FROM suppress WHERE add_event_reminder IN (?). */
public final class SuppressImageAdapter extends SharedSQLiteStatement {
    public SuppressImageAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM suppress WHERE add_event_reminder IN (?)";
    }
}
