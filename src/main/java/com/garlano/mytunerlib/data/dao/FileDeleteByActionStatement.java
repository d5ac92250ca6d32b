/*
 * Reusable statement that deletes the file row whose key column equals the argument, which the
 * caller binds at index 1 before each execution.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

public final class FileDeleteByActionStatement extends SharedSQLiteStatement {
    public FileDeleteByActionStatement(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM file WHERE action_alarm_notification_dismiss = ?";
    }
}
