package com.garlano.mytunerlib.suppress;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model2.ImageLoaderModule;

/** Inserts a row of `suppress`, replacing the one with its id. */
public final class SuppressInsertAdapter extends EntityInsertionAdapter<ImageLoaderModule> {
    public final SearchIndexDao owner;

    public SuppressInsertAdapter(SearchIndexDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `suppress` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`breach_report`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ImageLoaderModule entity) {
        statement.bindLong(1, entity.getRecordId());
        if (entity.getToken() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getToken());
        }
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getSource().index);
        statement.bindLong(5, entity.getExpiresAt());
        if (entity.getDeviceId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getDeviceId());
        }
        statement.bindLong(7, entity.getEnabled() ? 1L : 0L);
        statement.bindLong(8, entity.getOwner().code);
    }
}
