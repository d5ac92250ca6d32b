/*
 * Reusable statement that removes every row of the start table, with no arguments and no filter.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StartDeleteAllStatement extends SharedSQLiteStatement {
    public StartDeleteAllStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start";
    }
}
