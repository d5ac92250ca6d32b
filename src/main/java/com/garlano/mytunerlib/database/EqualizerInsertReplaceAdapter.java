/*
 * Writes EqualizerEntry objects into the equalizer table with INSERT OR REPLACE: a row clashing on
 * a key or unique value is deleted and the new entry inserted instead. Room asks createQuery for
 * the SQL once and calls bind for each entity. bind fills ten placeholders in the SQL's column
 * order, binding NULL for absent strings. The owning EqualizerDao provides the converter read
 * before imageId is stored.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class EqualizerInsertReplaceAdapter extends EntityInsertionAdapter {
    public EqualizerInsertReplaceAdapter(EqualizerDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // Wrapping the first placeholder in nullif stores an id of 0 as NULL.
        return "INSERT OR REPLACE INTO `equalizer` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`artwork`,`ignore`,`add_event_reminder`,`hardware_model`,`image_id`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        EqualizerEntry entity = (EqualizerEntry) o;
        statement.bindLong(1, entity.id);
        if (entity.filterSelectedOrigin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.filterSelectedOrigin);
        }

        statement.bindLong(3, entity.genreId);
        if (entity.addProgramReminder == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.addProgramReminder);
        }

        if (entity.artwork == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.artwork);
        }

        // Absent strings are bound as NULL at their own index, so the positions of later
        // placeholders do not shift.
        if (entity.ignore == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.ignore);
        }

        statement.bindLong(7, entity.addEventReminder);
        // true is stored as 1 and false as 0.
        statement.bindLong(8, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        // A null imageId cannot be stored, because its code is read directly.
        statement.bindLong(9, imageId.code);
        if (entity.share == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.share);
        }
    }

    public final EqualizerDao owner;
}
