/*
 * Room insertion adapter that writes TrackSession objects into the start table. INSERT OR REPLACE
 * deletes any existing row that the new one conflicts with and then inserts it.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.TrackSession;

public final class StartInsertReplaceAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        // Bind order follows the column list: timestamp, duration, startTime, active as 1 or 0,
        // and label.
        final TrackSession start = (TrackSession) item;
        stmt.bindLong(1, start.timestamp);
        stmt.bindLong(2, start.duration);
        stmt.bindLong(3, start.startTime);
        stmt.bindLong(4, start.active ? 1L : 0L);
        // A null label binds SQL NULL.
        if (start.label == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, start.label);
        }
    }

    public StartInsertReplaceAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns a timestamp of 0 into NULL for the key column.
        return "INSERT OR REPLACE INTO `start` (`action_alarm_notification_dismiss`,`blurred`,`add_event_reminder`,`episode`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
