/*
 * Room insertion adapter that writes one Circuit into the circuit table and silently skips the row
 * when it conflicts with an existing one. Room compiles createQuery once and calls bind for each
 * entity, filling the seven placeholders in the column order of the SQL.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.database.entities.states.api.ApiRequest;

public final class CircuitInsertIgnoreAdapter extends EntityInsertionAdapter<Circuit> {
    /**
     * Owning DAO, reached only for its converter while binding computed.
     */
    public final CircuitDao circuitDao;

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, Circuit circuit) {
        Circuit entity = circuit;
        statement.bindLong(1, entity.key);
        statement.bindLong(2, (long) entity.problem);
        statement.bindLong(3, entity.eventReminder);
        this.circuitDao.converter.getClass();
        ApiRequest apiRequest = entity.computed;
        // computed is stored as its integer code and read back by CircuitDao as an index into a
        // two-state list, so codes other than 0 and 1 fail on read. A null computed throws
        // NullPointerException here.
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
    }

    public CircuitInsertIgnoreAdapter(CircuitDao circuitDao2, TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
        this.circuitDao = circuitDao2;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // nullif maps a key of 0 to NULL, so an entity with key 0 does not store the literal 0 as
        // its key.
        return "INSERT OR IGNORE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
