/*
 * Supplies a reusable Room statement that removes the traffic row whose
 * action_alarm_notification_dismiss equals the bound value, the same match the traffic delete
 * adapter makes.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteByIdStatement extends SharedSQLiteStatement {
    public TrafficDeleteByIdStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE action_alarm_notification_dismiss = ?";
    }
}
