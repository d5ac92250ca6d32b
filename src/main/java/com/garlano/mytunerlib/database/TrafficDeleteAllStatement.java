/*
 * Supplies a reusable statement that empties the traffic table, with no condition and no values to
 * bind.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteAllStatement extends SharedSQLiteStatement {
    public TrafficDeleteAllStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic";
    }
}
