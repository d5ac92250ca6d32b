package com.garlano.mytunerlib.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model2.ImageLoaderModule;

/** Updates the row of `suppress` with the entity's id. */
public final class SuppressDeleteAdapter extends EntityDeletionOrUpdateAdapter<ImageLoaderModule> {
    public final SearchIndexDao owner;

    public SuppressDeleteAdapter(SearchIndexDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `suppress` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`breach_report` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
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
        statement.bindLong(9, entity.getRecordId());
    }
}
