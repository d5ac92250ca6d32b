/*
 * Writes a FileEntity as a new file row and skips it when the insert would break a constraint such
 * as an existing key, so the stored row is left untouched. Room compiles the query once and calls
 * bind for each entity, which fills the thirteen placeholders in column order.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.common.FileEntity;

public final class FileInsertIgnoreAdapter extends EntityInsertionAdapter<FileEntity> {
    public FileInsertIgnoreAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns a zero id into NULL, so an entity that has no key yet is inserted without
        // an explicit key value; any other id is written as given.
        return "INSERT OR IGNORE INTO `file` (`action_alarm_notification_dismiss`,`add_favorite`,`alarm`,`clicked`,`device`,`dismiss`,`edit`,`enabled`,`format`,`history`,`image`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, FileEntity value) {
        // Indices follow the column list in createQuery, so reordering either side would store
        // values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.favorite);
        stmt.bindLong(3, value.alarm);
        stmt.bindDouble(4, value.clicked);
        stmt.bindDouble(5, value.device);
        String text = value.dismiss;
        // Absent nullable text binds SQL NULL instead of a string.
        if (text == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, text);
        }

        // A null wrapper binds NULL instead of being unboxed, which would throw.
        if (value.edit == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindDouble(7, value.edit);
        }

        if (value.enabled == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindDouble(8, value.enabled.floatValue());
        }

        if (value.format == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindDouble(9, value.format.floatValue());
        }

        if (value.history == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindDouble(10, value.history.floatValue());
        }

        if (value.image == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindDouble(11, value.image.floatValue());
        }

        // The boolean is stored as 1 or 0.
        stmt.bindLong(12, value.hardwareModel ? 1L : 0L);
        text = value.programReminder;
        if (text == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, text);
        }

    }
}
