/*
 * Wraps another open-helper factory so that each helper it creates gets a rebuilt configuration:
 * the context, database name and no-backup flag are copied over unchanged, and the callback
 * becomes a DatabaseCallback built from a fixed set of table names and the caller's original
 * callback.
 */
package com.garlano.mytunerlib.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garlano.mytunerlib.storage.database.helper.callback.DatabaseCallback;

import kotlin.collections.SetsKt;

import net.sqlcipher.database.SupportFactory;

public final class EncryptedOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    /**
     * Receives the rebuilt configuration and builds the helper; this class only swaps the callback
     * and never opens a database itself.
     */
    public final SupportSQLiteOpenHelper.Factory delegate;

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration it) {
        Context context = it.context;
        String str = it.name;
        // Rebuild the configuration with a callback that wraps the original one, given the table names
        return this.delegate.create(SupportSQLiteOpenHelper.Configuration.Companion.builder(context).name(str).noBackupDirectory(it.useNoBackupDirectory).callback(new DatabaseCallback(SetsKt.setOf(new String[]{"file", "countries", "start", "store", "exceptions", "radio", "sequence", "suppress", "equalizer", "traffic", "circuit", "home_screen", "settings", "dub", "navigation"}), it.callback)).build());
    }

    public EncryptedOpenHelperFactory(SupportFactory delegate) {
        this.delegate = delegate;
    }
}
