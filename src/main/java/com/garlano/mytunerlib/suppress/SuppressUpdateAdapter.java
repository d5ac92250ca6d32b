package com.garlano.mytunerlib.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model2.ImageLoaderModule;

/** Deletes the row of `suppress` with the entity's id. */
public final class SuppressUpdateAdapter extends EntityDeletionOrUpdateAdapter<ImageLoaderModule> {
    public SuppressUpdateAdapter(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `suppress` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ImageLoaderModule entity) {
        statement.bindLong(1, entity.getRecordId());
    }
}
