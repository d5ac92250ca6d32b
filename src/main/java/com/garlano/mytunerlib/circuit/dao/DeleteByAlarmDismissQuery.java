/*
 * Reusable Room statement that deletes circuit rows whose action_alarm_notification_dismiss equals
 * the one bound value. Callers acquire it, bind position 1, execute and then release it.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByAlarmDismissQuery extends SharedSQLiteStatement {
    public DeleteByAlarmDismissQuery(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM circuit WHERE action_alarm_notification_dismiss = ?";
    }
}
