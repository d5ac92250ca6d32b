/*
 * Room shared statement that deletes the store row whose action_alarm_notification_dismiss equals
 * the bound value, the column the adapters fill from the item id.
 */
package com.garlano.mytunerlib.storage;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class StoreDeleteByIdStatement extends SharedSQLiteStatement {

    public StoreDeleteByIdStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM store WHERE action_alarm_notification_dismiss = ?";
    }
}
