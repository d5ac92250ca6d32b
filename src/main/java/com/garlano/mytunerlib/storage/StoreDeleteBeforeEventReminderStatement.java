/*
 * Room shared statement that removes every store row whose add_event_reminder is strictly less
 * than the bound value, whatever its hardware_model.
 */
package com.garlano.mytunerlib.storage;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StoreDeleteBeforeEventReminderStatement extends SharedSQLiteStatement {

    public StoreDeleteBeforeEventReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM store WHERE add_event_reminder < ?";
    }
}
