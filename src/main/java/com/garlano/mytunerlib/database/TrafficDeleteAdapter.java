/*
 * Deletes one traffic row per DownloadModule by matching action_alarm_notification_dismiss against
 * the entity's id. No other field is read, so two entities that share an id remove the same row,
 * and an id with no matching row deletes nothing.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;

public final class TrafficDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public TrafficDeleteAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        statement.bindLong(1, ((DownloadModule) o).id);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `traffic` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
