package com.garlano.mytunerlib.radio.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the radio table: DELETE FROM radio WHERE action_alarm_notification_dismiss = ?. */
public final class DeleteByAlarmStatement extends SharedSQLiteStatement {
    public DeleteByAlarmStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM radio WHERE action_alarm_notification_dismiss = ?";
    }
}
