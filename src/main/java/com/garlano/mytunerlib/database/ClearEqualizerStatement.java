/*
 * Room shared statement that deletes every row of the equalizer table, with no WHERE clause or
 * bound arguments; Room reuses the compiled statement across executions.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class ClearEqualizerStatement extends SharedSQLiteStatement
{
    public ClearEqualizerStatement(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer";
    }
}
