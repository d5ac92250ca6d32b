package com.garlano.mytunerlib.radio.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.domain.entity.SearchModule;

/** Inserts a radio row unless its id is taken. */
public final class RadioInsertAdapter extends EntityInsertionAdapter<SearchModule> {
    public final RadioDao owner;

    public RadioInsertAdapter(RadioDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `radio` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`sleep`,`preferences`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, SearchModule entity) {
        statement.bindLong(1, entity.id);
        bindText(statement, 2, entity.filterSelectedOrigin);
        statement.bindLong(3, entity.genreId);
        bindText(statement, 4, entity.sleep);
        bindText(statement, 5, entity.preferences);
        statement.bindLong(6, entity.addEventReminder);
        bindText(statement, 7, entity.addProgramReminder);
        statement.bindLong(8, entity.hardwareModel ? 1L : 0L);
        statement.bindLong(9, entity.imageId.code);
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }}
