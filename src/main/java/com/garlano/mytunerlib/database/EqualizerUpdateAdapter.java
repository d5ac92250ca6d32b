/*
 * Rewrites an existing equalizer row from an EqualizerEntry, found by
 * action_alarm_notification_dismiss. All ten listed columns are overwritten, so null strings on
 * the entry clear the stored values. bind fills the SET placeholders in the SQL's column order,
 * then the WHERE key. The owning EqualizerDao supplies the converter read before imageId is
 * stored.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.EqualizerEntry;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class EqualizerUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public EqualizerUpdateAdapter(EqualizerDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // OR ABORT stops just this statement on a constraint violation and rolls back its changes,
        // leaving earlier work in the transaction in place.
        return "UPDATE OR ABORT `equalizer` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`artwork` = ?,`ignore` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`share` = ? WHERE `action_alarm_notification_dismiss` = ?";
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

        // Absent strings are bound as NULL at their own index, so each later placeholder keeps its
        // position.
        if (entity.ignore == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.ignore);
        }

        statement.bindLong(7, entity.addEventReminder);
        // Stored as 1 for true and 0 for false.
        statement.bindLong(8, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        // imageId must be non-null, since only its code is stored.
        statement.bindLong(9, imageId.code);
        if (entity.share == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.share);
        }

        // The eleventh placeholder is the WHERE key and gets the same id as the first, so the key
        // column is rewritten to itself. An id with no row updates nothing and inserts nothing.
        statement.bindLong(11, entity.id);
    }

    public final EqualizerDao owner;
}
