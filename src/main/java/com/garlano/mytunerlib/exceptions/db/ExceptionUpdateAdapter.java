package com.garlano.mytunerlib.exceptions.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.entities.AppConfigModule;

/** Updates the row of `exceptions` with the entity's id. */
public final class ExceptionUpdateAdapter extends EntityDeletionOrUpdateAdapter<AppConfigModule> {
    public final ReleaseDao owner;

    public ExceptionUpdateAdapter(ReleaseDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `exceptions` SET `action_alarm_notification_dismiss` = ?,`backups` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`times` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, AppConfigModule entity) {
        statement.bindLong(1, entity.id);
        if (entity.backups == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.backups);
        }
        if (entity.filterSelectedOrigin == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.filterSelectedOrigin);
        }
        statement.bindLong(4, entity.genreId);
        statement.bindLong(5, entity.addEventReminder);
        if (entity.addProgramReminder == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.addProgramReminder);
        }
        statement.bindLong(7, entity.hardwareModel ? 1L : 0L);
        statement.bindLong(8, entity.imageId.code);
        statement.bindLong(9, entity.times.index);
        statement.bindLong(10, entity.id);
    }
}
