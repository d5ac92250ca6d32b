/*
 * Room adapter that deletes one store row per entity, matching the
 * action_alarm_notification_dismiss column against the item's id.
 */
package com.garlano.mytunerlib.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.config.model.MediaItem2;

public final class StoreDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public StoreDeleteAdapter(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `store` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object row) {

        MediaItem2 value = (MediaItem2) row;

        // The id fills the only placeholder; an item whose id matches no row deletes nothing.
        statement.bindLong(1, value.id);
    }
}
