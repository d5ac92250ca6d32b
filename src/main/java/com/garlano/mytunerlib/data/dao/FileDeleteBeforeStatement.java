/*
 * Shared Room statement that deletes file rows whose hardware_model is 1 and whose add_favorite is
 * below the one bound value.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteBeforeStatement extends SharedSQLiteStatement {
    public FileDeleteBeforeStatement(TunesDatabase database) {
        super(database);
    }
    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE hardware_model = 1 AND add_favorite < ?";
    }
}
