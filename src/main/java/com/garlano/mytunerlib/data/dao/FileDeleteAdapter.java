/*
 * Deletes the file row whose key column equals an entity's id, and reuses one compiled statement
 * across calls.
 */
package com.garlano.mytunerlib.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.common.FileEntity;

public final class FileDeleteAdapter extends EntityDeletionOrUpdateAdapter<FileEntity> {
    public FileDeleteAdapter(TunesDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `file` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, FileEntity value) {
        // An id that matches no row deletes nothing, and the adapter then reports zero rows
        // changed.
        stmt.bindLong(1, value.id);
    }
}
