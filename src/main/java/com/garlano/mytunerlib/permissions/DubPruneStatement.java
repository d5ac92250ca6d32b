package com.garlano.mytunerlib.permissions;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `dub`: UPDATE dub SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?. */
public final class DubPruneStatement extends SharedSQLiteStatement {
    public DubPruneStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE dub SET hardware_model = 1 WHERE action_alarm_notification_dismiss = ?";
    }
}
