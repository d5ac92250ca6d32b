package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `suppress`: DELETE FROM suppress WHERE hardware_model = 1 AND add_event_reminder < ?. */
public final class SuppressHardwareAdapter extends SharedSQLiteStatement {
    public SuppressHardwareAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM suppress WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
