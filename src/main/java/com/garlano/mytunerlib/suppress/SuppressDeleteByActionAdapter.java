package com.garlano.mytunerlib.suppress;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/** A reusable statement of the table `suppress`: DELETE FROM suppress WHERE action_alarm_notification_dismiss = ?. */
public final class SuppressDeleteByActionAdapter extends SharedSQLiteStatement {
    public SuppressDeleteByActionAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM suppress WHERE action_alarm_notification_dismiss = ?";
    }
}
