package com.garlano.mytunerlib.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.model.MediaItem2;

/**
 * Room update adapter that rewrites every column of the store row whose
 * action_alarm_notification_dismiss equals the item's id. With OR ABORT, a constraint violation
 * stops the statement and undoes its changes.
 */
public final class StoreUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public StoreUpdateAdapter(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // The key column is both set and matched by the id. There is no nullif here, so an item
        // with id 0 only updates a row whose key is 0.
        return "UPDATE OR ABORT `store` SET `action_alarm_notification_dismiss` = ?,`add_event_reminder` = ?,`bundle` = ?,`delete` = ?,`details` = ?,`dividers` = ?,`item` = ?,`searched` = ?,`external` = ?,`headline` = ?,`started` = ?,`hardware_model` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object row) {

        MediaItem2 value = (MediaItem2) row;

        // Placeholders 1 to 13 follow the same column order as the insert adapters: id, parentId,
        // title, artist, trackNumber, album, year, startOffset, durationMs, explicit, imageUrl,
        // favorite, streamUrl.
        statement.bindLong(1, value.id);

        statement.bindLong(2, value.parentId);

        // Nullable fields bind NULL when absent; booleans are bound below as 1 or 0.
        if (value.title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.title);
        }

        if (value.artist == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.artist);
        }

        if (value.trackNumber == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, value.trackNumber);
        }

        if (value.album == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, value.album);
        }

        if (value.year == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.year);
        }

        statement.bindLong(8, value.startOffset);

        statement.bindLong(9, value.durationMs);

        statement.bindLong(10, value.explicit ? 1L : 0L);

        if (value.imageUrl == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.imageUrl);
        }

        statement.bindLong(12, value.favorite ? 1L : 0L);

        if (value.streamUrl == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, value.streamUrl);
        }

        // The fourteenth placeholder is the WHERE key. Binding the same id keeps the row's key
        // unchanged and picks the row to update.
        statement.bindLong(14, value.id);
    }
}
