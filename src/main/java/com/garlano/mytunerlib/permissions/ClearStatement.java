package com.garlano.mytunerlib.permissions;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `dub`: DELETE FROM dub WHERE action_alarm_notification_dismiss = ?. */
public final class ClearStatement extends SharedSQLiteStatement {
    public ClearStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM dub WHERE action_alarm_notification_dismiss = ?";
    }
}
