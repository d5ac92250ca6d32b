/*
 * Room shared statement that deletes the store rows whose hardware_model is 1 and whose
 * add_event_reminder is strictly below the one bound value.
 */
package com.garlano.mytunerlib.storage;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteExpiredHardwareStatement extends SharedSQLiteStatement {

    public DeleteExpiredHardwareStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM store WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
