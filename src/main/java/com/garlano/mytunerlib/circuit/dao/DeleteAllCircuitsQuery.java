/*
 * Reusable Room statement with no parameters that deletes every row of the circuit table when
 * executed.
 */
package com.garlano.mytunerlib.circuit.dao;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteAllCircuitsQuery extends SharedSQLiteStatement {
    public DeleteAllCircuitsQuery(TunesDatabase_Impl tunesDatabase) {
        super(tunesDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM circuit";
    }
}
