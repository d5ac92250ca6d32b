/*
 * Room update adapter that rewrites every column of the start row whose key equals a
 * TrackSession's timestamp.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;

public final class StartUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        // Parameters 1 to 5 set the columns in SET order.
        final TrackSession start = (TrackSession) item;
        stmt.bindLong(1, start.timestamp);
        stmt.bindLong(2, start.duration);
        stmt.bindLong(3, start.startTime);
        stmt.bindLong(4, start.active ? 1L : 0L);
        if (start.label == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, start.label);
        }
        // Parameter 6 is the WHERE key and reuses timestamp, so the key is set to its own value. A
        // session whose timestamp matches no row changes nothing.
        stmt.bindLong(6, start.timestamp);
    }

    public StartUpdateAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint violation stops this statement and throws.
        return "UPDATE OR ABORT `start` SET `action_alarm_notification_dismiss` = ?,`blurred` = ?,`add_event_reminder` = ?,`episode` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
