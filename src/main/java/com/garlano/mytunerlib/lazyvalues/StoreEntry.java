package com.garlano.mytunerlib.lazyvalues;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** The rows of one record group in the SDK's database (DaoProvider.entryFor). */
public final class StoreEntry {
    private final SupportSQLiteDatabase database;
    private final String table;

    StoreEntry(SupportSQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
    }

    /** Removes the group's rows recorded before the given time, as each DAO's delete-before statement does. */
    public final int update(long timestamp) {
        String column = "file".equals(table) ? "alarm" : "add_event_reminder";
        return database.delete(table, column + " < ?", new Object[]{timestamp});
    }
}
