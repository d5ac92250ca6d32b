/*
 * Reusable statement that deletes start rows whose add_event_reminder is strictly below the bound
 * value; StartDao.countById acquires, binds and releases it.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StartDeleteBeforeEventReminderStatement extends SharedSQLiteStatement {
    public StartDeleteBeforeEventReminderStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM start WHERE add_event_reminder < ?";
    }
}
