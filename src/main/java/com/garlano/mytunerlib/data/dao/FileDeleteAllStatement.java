/*
 * Holds one reusable statement that empties the file table, removing every row with no filter and
 * no bound arguments.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteAllStatement extends SharedSQLiteStatement {
    public FileDeleteAllStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file";
    }
}
