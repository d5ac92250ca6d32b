package com.garlano.mytunerlib.permissions;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `dub`: DELETE FROM dub. */
public final class DubStatement extends SharedSQLiteStatement {
    public DubStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM dub";
    }
}
