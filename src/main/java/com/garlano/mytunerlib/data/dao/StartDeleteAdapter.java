/*
 * Room deletion adapter for the start table. For each TrackSession it binds timestamp as the
 * action_alarm_notification_dismiss key, so each item deletes at most the row with that key.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;

public final class StartDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        final TrackSession start = (TrackSession) item;
        // createQuery has a single placeholder, and timestamp fills it.
        stmt.bindLong(1, start.timestamp);
    }

    public StartDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `start` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
