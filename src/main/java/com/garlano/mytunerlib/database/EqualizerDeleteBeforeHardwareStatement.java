/*
 * Supplies a reusable Room statement that removes equalizer rows with hardware_model 1 and
 * add_event_reminder below the bound value. For example, with 1000 bound, a row holding 500 and
 * hardware_model 1 goes.
 */
package com.garlano.mytunerlib.database;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerDeleteBeforeHardwareStatement extends SharedSQLiteStatement {
    public EqualizerDeleteBeforeHardwareStatement(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM equalizer WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}
