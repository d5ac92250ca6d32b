/*
 * Deletes one equalizer row per EqualizerEntry by matching action_alarm_notification_dismiss
 * against the entity's id. Every other field of the entry is ignored, and an id with no stored row
 * deletes nothing.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;

public final class EqualizerDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public EqualizerDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        statement.bindLong(1, ((EqualizerEntry) o).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `equalizer` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
