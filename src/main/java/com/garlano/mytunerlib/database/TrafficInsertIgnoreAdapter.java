/*
 * Writes DownloadModule objects into the traffic table with INSERT OR IGNORE, so a row that
 * clashes with an existing key or unique value is skipped and the stored row is left as it was.
 * Room asks createQuery for the SQL once and calls bind for each entity. bind fills the seven
 * placeholders in the column order of that SQL, using the entity's fields and the owning
 * TrafficDao.
 */
package com.garlano.mytunerlib.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.room.entity.traffic.DownloadModule;
import com.garlano.mytunerlib.presets.Converters;
import com.garlano.mytunerlib.model2.CodedMode;

public final class TrafficInsertIgnoreAdapter extends EntityInsertionAdapter {
    public TrafficInsertIgnoreAdapter(TrafficDao owner, TunesDatabase_Impl database) {
        super(database);
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // The first placeholder is wrapped in nullif, so an entity whose id is 0 is written with
        // NULL in that column rather than 0.
        return "INSERT OR IGNORE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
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

        // true is stored as 1 and false as 0, which is the value the traffic delete statements
        // compare hardware_model with.
        statement.bindLong(6, entity.hardwareModel ? 1L : 0L);
        Converters converter = this.owner.converter;
        CodedMode imageId = entity.imageId;
        // null-checks the converter
        converter.getClass();
        // imageId must be non-null, since only its code number is read and stored.
        statement.bindLong(7, imageId.code);
    }

    public final TrafficDao owner;
}
