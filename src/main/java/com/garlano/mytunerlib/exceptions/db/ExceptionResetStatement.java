package com.garlano.mytunerlib.exceptions.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `exceptions`: UPDATE exceptions SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?. */
public final class ExceptionResetStatement extends SharedSQLiteStatement {
    public ExceptionResetStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE exceptions SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?";
    }
}
