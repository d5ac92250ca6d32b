package com.garlano.mytunerlib.storage.database.helper.callback;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Set;

/**
 * The open-helper callback of the SDK's encrypted database: it wraps Room's callback, which creates, migrates and
 * opens the tables named here, and hands each event on to it.
 */
public final class DatabaseCallback extends SupportSQLiteOpenHelper.Callback {
    public final Set<String> tables;
    public final SupportSQLiteOpenHelper.Callback delegate;

    public DatabaseCallback(Set<String> tables, SupportSQLiteOpenHelper.Callback delegate) {
        super(delegate.version);
        this.tables = tables;
        this.delegate = delegate;
    }

    @Override
    public void onConfigure(SupportSQLiteDatabase db) {
        delegate.onConfigure(db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        delegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        delegate.onOpen(db);
    }
}
