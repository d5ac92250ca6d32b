/*
 * Room deletion adapter whose statement removes the circuit row matching an entity's key; bind
 * fills the single placeholder for each entity handled.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.Circuit;

public final class CircuitDeleteAdapter extends EntityDeletionOrUpdateAdapter<Circuit> {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Circuit circuit) {
        // Only the key is bound, so the entity's other fields play no part in which row is
        // deleted.
        statement.bindLong(1, circuit.key);
    }

    public CircuitDeleteAdapter(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `circuit` WHERE `action_alarm_notification_dismiss` = ?";
    }
}
