/*
 * Rewrites an existing traffic row from a DownloadModule. The row is chosen by
 * action_alarm_notification_dismiss, and every listed column is overwritten with the entity's
 * values, including nullable strings set to NULL. bind fills seven SET placeholders in column
 * order, then the WHERE key. The owning TrafficDao supplies the converter that is read before
 * imageId is stored.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class TrafficUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TrafficUpdateAdapter(TrafficDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo its changes, while
        // earlier statements in the same transaction stay applied.
        return "UPDATE OR ABORT `traffic` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        DownloadModule entity = (DownloadModule) o;
        statement.bindLong(1, entity.id);
        if (entity.filterSelectedOrigin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.filterSelectedOrigin);
        }

        statement.bindLong(3, entity.genreId);
        statement.bindLong(4, entity.addEventReminder);
        if (entity.addProgramReminder == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.addProgramReminder);
        }

        // Stored as 1 for true and 0 for false.
        statement.bindLong(6, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        statement.bindLong(7, imageId.code);
        // The WHERE key receives the same id as the first placeholder, so the matched row keeps
        // its key. If no row has this id, nothing is updated and no new row is created.
        statement.bindLong(8, entity.id);
    }

    public final TrafficDao owner;
}
