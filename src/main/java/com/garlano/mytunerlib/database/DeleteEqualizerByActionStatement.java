/*
 * Supplies Room with a reusable delete statement that removes equalizer rows whose
 * action_alarm_notification_dismiss equals the value bound to its one parameter.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteEqualizerByActionStatement extends SharedSQLiteStatement {
    public DeleteEqualizerByActionStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        String _query = "DELETE FROM equalizer WHERE action_alarm_notification_dismiss = ?";
        return _query;
    }
}
