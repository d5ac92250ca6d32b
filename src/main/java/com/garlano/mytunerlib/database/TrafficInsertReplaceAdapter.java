/*
 * Writes DownloadModule objects into the traffic table with INSERT OR REPLACE: if a row clashes on
 * a key or unique value, SQLite deletes that row and inserts this one in its place. Room asks
 * createQuery for the SQL once and calls bind for each entity. bind fills the seven placeholders
 * in the SQL's column order from the entity and the owning TrafficDao.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class TrafficInsertReplaceAdapter extends EntityInsertionAdapter {
    public TrafficInsertReplaceAdapter(TrafficDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 is never written as a literal key value.
        return "INSERT OR REPLACE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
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

        // The boolean becomes 1 or 0, matching the hardware_model = 1 test used by the delete
        // statements.
        statement.bindLong(6, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        // A null imageId cannot be bound because its code field is read directly.
        statement.bindLong(7, imageId.code);
    }

    public final TrafficDao owner;
}
