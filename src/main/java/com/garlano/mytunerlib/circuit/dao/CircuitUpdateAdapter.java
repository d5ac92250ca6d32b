/*
 * Room update adapter that rewrites every column of the circuit row whose key matches the entity.
 * bind fills eight placeholders: the seven SET values in column order, then the key again for the
 * WHERE clause. Room's handle returns the number of rows changed, and CircuitDao.deleteCircuit
 * runs it.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.database.entities.states.api.ApiRequest;

public final class CircuitUpdateAdapter extends EntityDeletionOrUpdateAdapter<Circuit> {
    public final CircuitDao circuitDao;

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Circuit circuit) {
        Circuit entity = circuit;
        statement.bindLong(1, entity.key);
        statement.bindLong(2, (long) entity.problem);
        statement.bindLong(3, entity.eventReminder);
        this.circuitDao.converter.getClass();
        ApiRequest apiRequest = entity.computed;
        // Same integer code as the insert adapters write; a null computed throws
        // NullPointerException.
        statement.bindLong(4, (long) apiRequest.code);
        String teamName = entity.teamName;
        if (teamName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, teamName);
        }
        String stopped = entity.stopped;
        if (stopped == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, stopped);
        }
        String programReminder = entity.programReminder;
        if (programReminder == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, programReminder);
        }
        // This second binding of the key selects the row, so the key column is set to the value it
        // already has. A key with no matching row changes nothing.
        statement.bindLong(8, entity.key);
    }

    public CircuitUpdateAdapter(CircuitDao circuitDao2, TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
        this.circuitDao = circuitDao2;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and surface as an exception
        // to the caller.
        return "UPDATE OR ABORT `circuit` SET `action_alarm_notification_dismiss` = ?,`problem` = ?,`add_event_reminder` = ?,`computed` = ?,`team_name` = ?,`stopped` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}
