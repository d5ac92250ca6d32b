/*
 * Writes EqualizerEntry objects into the equalizer table with INSERT OR IGNORE, so an entry that
 * clashes with an existing key or unique value is dropped without error. Room asks createQuery for
 * the SQL once and calls bind per entity, filling ten placeholders in the SQL's column order. That
 * order puts add_program_reminder fourth and add_event_reminder seventh, unlike the traffic
 * adapters. Each nullable string is bound as NULL when absent, and the owning EqualizerDao
 * supplies the converter read before imageId.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class EqualizerInsertIgnoreAdapter extends EntityInsertionAdapter {
    public EqualizerInsertIgnoreAdapter(EqualizerDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // nullif writes an id of 0 as NULL rather than 0.
        return "INSERT OR IGNORE INTO `equalizer` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`artwork`,`ignore`,`add_event_reminder`,`hardware_model`,`image_id`,`share`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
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

        // Any of the nullable strings may be absent. Each gets bindNull at its own index, so later
        // placeholders keep their positions.
        if (entity.ignore == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.ignore);
        }

        statement.bindLong(7, entity.addEventReminder);
        // The boolean is stored as 1 or 0, the value the equalizer delete statement tests with
        // hardware_model = 1.
        statement.bindLong(8, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        // imageId must be non-null, and only its code is stored.
        statement.bindLong(9, imageId.code);
        if (entity.share == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.share);
        }
    }

    public final EqualizerDao owner;
}
