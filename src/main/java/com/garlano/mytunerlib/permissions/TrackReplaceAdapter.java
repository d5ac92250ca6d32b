package com.garlano.mytunerlib.permissions;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.entities.AdsModule;

/** Inserts a row of `dub`, replacing the one with its id. */
public final class TrackReplaceAdapter extends EntityInsertionAdapter<AdsModule> {
    public final SettingsDao owner;

    public TrackReplaceAdapter(SettingsDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `dub` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`airplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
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
    }
}
