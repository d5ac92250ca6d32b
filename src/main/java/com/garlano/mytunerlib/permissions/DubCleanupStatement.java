package com.garlano.mytunerlib.permissions;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `dub`: DELETE FROM dub WHERE hardware_model = 1 AND add_event_reminder < ?. */
public final class DubCleanupStatement extends SharedSQLiteStatement {
    public DubCleanupStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM dub WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
