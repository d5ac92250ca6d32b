/*
 * Supplies a reusable Room statement that removes traffic rows whose hardware_model is 1 and whose
 * add_event_reminder is less than the one bound value; rows with hardware_model 0 are kept.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class TrafficDeleteBeforeHardwareStatement extends SharedSQLiteStatement {
    public TrafficDeleteBeforeHardwareStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM traffic WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
