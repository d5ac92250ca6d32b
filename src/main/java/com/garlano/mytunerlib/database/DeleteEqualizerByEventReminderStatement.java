/*
 * Supplies Room with a reusable delete statement for equalizer rows whose add_event_reminder
 * matches its one parameter; an IN list of one value acts as equality.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerByEventReminderStatement extends SharedSQLiteStatement {
    public DeleteEqualizerByEventReminderStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM equalizer WHERE add_event_reminder IN (?)";
        return _query;
    }
}
