package com.garlano.mytunerlib.exceptions.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `exceptions`: DELETE FROM exceptions WHERE action_alarm_notification_dismiss = ?. */
public final class ExceptionDeleteByIdStatement extends SharedSQLiteStatement {
    public ExceptionDeleteByIdStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM exceptions WHERE action_alarm_notification_dismiss = ?";
    }
}
