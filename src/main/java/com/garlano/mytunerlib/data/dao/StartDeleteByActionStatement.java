/*
 * Reusable statement that deletes the start row whose key column equals the argument, which is
 * bound at index 1 before each execution.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StartDeleteByActionStatement extends SharedSQLiteStatement {
    public StartDeleteByActionStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE action_alarm_notification_dismiss = ?";
    }
}
