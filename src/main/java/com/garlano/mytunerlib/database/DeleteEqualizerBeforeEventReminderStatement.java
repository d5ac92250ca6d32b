/*
 * Supplies Room with a reusable delete statement that removes equalizer rows whose
 * add_event_reminder is below the value bound to its single parameter.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerBeforeEventReminderStatement extends SharedSQLiteStatement {
    public DeleteEqualizerBeforeEventReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM equalizer WHERE add_event_reminder < ?";
        return _query;
    }
}
