package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `suppress`: DELETE FROM suppress. */
public final class SuppressClearAdapter extends SharedSQLiteStatement {
    public SuppressClearAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM suppress";
    }
}
