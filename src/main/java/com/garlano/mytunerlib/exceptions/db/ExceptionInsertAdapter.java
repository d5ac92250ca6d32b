package com.garlano.mytunerlib.exceptions.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.entities.AppConfigModule;

/** Inserts a row of `exceptions` unless its id is taken. */
public final class ExceptionInsertAdapter extends EntityInsertionAdapter<AppConfigModule> {
    public final ReleaseDao owner;

    public ExceptionInsertAdapter(ReleaseDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `exceptions` (`action_alarm_notification_dismiss`,`backups`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`times`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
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
    }
}
