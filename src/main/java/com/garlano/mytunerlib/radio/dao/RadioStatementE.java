package com.garlano.mytunerlib.radio.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the radio table: UPDATE radio SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?. */
public final class RadioStatementE extends SharedSQLiteStatement {
    public RadioStatementE(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE radio SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?";
    }
}
