package com.garlano.mytunerlib.permissions;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AdsModule;

/** Updates the row of `dub` with the entity's id. */
public final class TrackDeletionAdapter extends EntityDeletionOrUpdateAdapter<AdsModule> {
    public final SettingsDao owner;

    public TrackDeletionAdapter(SettingsDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `dub` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`airplay` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AdsModule entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.name);
        }
        statement.bindLong(3, entity.time);
        statement.bindLong(4, entity.lastTime);
        if (entity.formattedTime == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.formattedTime);
        }
        statement.bindLong(6, entity.marked ? 1L : 0L);
        statement.bindLong(7, entity.mode.code);
        if (com.garlano.mytunerlib.permissions.storage.types.converters.ListConverter.toText(entity.entries) == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, com.garlano.mytunerlib.permissions.storage.types.converters.ListConverter.toText(entity.entries));
        }
        statement.bindLong(9, entity.id);
    }
}
