/*
 * Provides Room with the fixed delete that ReleaseDao.deleteBeforeEventReminder binds and runs,
 * removing rows with hardware_model 1 whose add_event_reminder is below the cutoff.
 */
package com.garlano.mytunerlib.exceptions.db;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteBeforeEventReminderStatement extends SharedSQLiteStatement {
    public DeleteBeforeEventReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
