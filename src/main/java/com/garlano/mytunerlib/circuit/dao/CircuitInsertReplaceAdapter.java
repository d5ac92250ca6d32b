/*
 * Room insertion adapter for Circuit whose statement replaces any conflicting row. SQLite deletes
 * the existing row and inserts the new one, so fields are overwritten rather than merged. bind
 * fills the seven placeholders in the SQL's column order for each entity passed to insert.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.Circuit;
import com.garlano.mytunerlib.database.entities.states.api.ApiRequest;

public final class CircuitInsertReplaceAdapter extends EntityInsertionAdapter<Circuit> {
    /**
     * Owning DAO, used here only to reach its converter when binding computed.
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
        // Stored as the numeric code, which readers in CircuitDao treat as a list index, so only 0
        // and 1 read back. A null computed throws NullPointerException.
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

    public CircuitInsertReplaceAdapter(CircuitDao circuitDao2, TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
        this.circuitDao = circuitDao2;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // With nullif, key 0 is stored as NULL rather than 0, while any other key is written as
        // given and can replace the row that already holds it.
        return "INSERT OR REPLACE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }
}
