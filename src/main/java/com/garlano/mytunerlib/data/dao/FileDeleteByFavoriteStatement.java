/*
 * Reusable statement that deletes file rows whose add_favorite equals the one bound value; the IN
 * list holds a single placeholder, so each call matches one value.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteByFavoriteStatement extends SharedSQLiteStatement {
    public FileDeleteByFavoriteStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE add_favorite IN (?)";
    }
}
