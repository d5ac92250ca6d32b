/*
 * Process-wide SQLite helper for the ad database, created lazily through getInstance with
 * double-checked locking on a static lock. Table statements and table names come from
 * DbSchema, and upgrading from any version below 5 drops and recreates every table,
 * discarding stored rows. Each data method takes a DbQuery and, while holding the same lock, opens
 * the database, runs a probe query, acts on its row count, then closes the cursor and the
 * database. An SQLiteException is reported through MibeFenLogger instead of being thrown.
 */
package p.haeg.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DataSource extends SQLiteOpenHelper {

    public static final Object lock = new Object();
    public static volatile DataSource instance;
    private static final String DATABASE_NAME = "ah_db";
    private static final int DATABASE_VERSION = 5;

    public DataSource(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DataSource(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        MibeFenLogger.reportFlag("Local DataBase constructor", true);
    }

    /**
     * The outer null check avoids locking once the helper exists; the inner check stops two
     * threads that both saw null from building two helpers. The Context from the first caller is
     * the one kept.
     */
    public static DataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DataSource(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MibeFenLogger.reportFlag("Creating new tables" , true);
        synchronized (lock) {
            createTables(db);
        }
    }

    // Databases older than version 5 are dropped and rebuilt
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 5){
            synchronized (lock) {
                dropTables(db);
                createTables(db);
            }
        }
    }

    public final void createTables(SQLiteDatabase db) {
        // Foreign key enforcement is a per-connection SQLite setting, and it is turned on here
        // only when the handle is writable.
        if(!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

        List<String> createTableStatements = DbSchema.getCreateStatements();

        // All create statements run in one transaction, which is marked successful only after
        // every statement has executed.
        db.beginTransaction();
        for (String statement : createTableStatements) {
            MibeFenLogger.reportFlag("Create - '" + statement + "'" , true);
            db.execSQL(statement);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Each drop uses IF EXISTS, so running it on a fresh or partly built database does not fail;
     * the drops are not wrapped in a transaction.
     */
    public final void dropTables(SQLiteDatabase db) {
        List<String> tables = DbSchema.getTableNames();
        for (String table : tables) {
            MibeFenLogger.reportFlag("Drop data from table - " + table , true);
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * Returns the number of rows changed, or -1 for a null query, when the probe finds no matching
     * rows, or on an SQLiteException.
     */
    public long update(DbQuery query) {
        if (query == null) {
            return -1;
        }

        long id = -1;

        try {

            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                // The probe is used only to count matching rows; its row data is never read.
                Cursor cursor = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, query.getOrderBy(), query.getLimit());
                try {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            id = db.update(query.getTable(), query.getValues(), query.getSelection(), query.getSelectionArgs());
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            }
        } catch (SQLiteException e) {
            MibeFenLogger.reportSevereFlag("Error while Update - In Table: " + query.getTable() + ", with Query: " + query.getSelection() + "\n" + e.getMessage() , true);
            MibeFenLogger.reportException(e);
        }
        return id;
    }

    /**
     * Upsert: updates the matching rows when the probe finds at least one, otherwise inserts
     * query.getValues() as a new row. For example, saving a record whose selection matches nothing
     * returns INSERTED, and saving it again with the same selection returns UPDATED. ERROR is
     * returned for a null query or an SQLiteException; the results of update and insert are not
     * checked.
     */
    public SaveResult save(@NonNull DbQuery query) {
        if (query == null) {
            return SaveResult.ERROR;
        }

        SaveResult result = SaveResult.ERROR;

        try {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                Cursor cursor = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, null);
                try {
                    // A null cursor counts as no match and leads to an insert.
                    if (cursor != null && cursor.getCount() >= 1) {
                        db.update(query.getTable(), query.getValues(), query.getSelection(), query.getSelectionArgs());
                        result = SaveResult.UPDATED;
                    } else {
                        db.insert(query.getTable(), null, query.getValues());
                        result = SaveResult.INSERTED;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            }
        } catch (SQLiteException e) {
            MibeFenLogger.reportSevereFlag("Error while create - In Table: " + query.getTable() + ", with Query: " + query.getSelection() + "\n" + e.getMessage() , true);
            MibeFenLogger.reportException(e);
        }
        return result;
    }

    /**
     * Maps only the first matching row; an empty result, a null query or an SQLiteException yields
     * null.
     */
    @Nullable
    public <E, T extends CursorMapper<E>> E queryOne(DbQuery query, T mapper) {
        if (query == null) {
            return null;
        }
        try {
            E mapObject = null;
            synchronized (lock) {
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, query.getOrderBy());
                try {
                    if (cursor != null) {
                        if (cursor.getCount() < 1) {
                            // This early return passes through the finally block below, which
                            // closes both the cursor and the database.
                            return null;
                        }
                        cursor.moveToFirst();
                        mapObject = mapper.mapCursor(cursor);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            }
            return mapObject;
        } catch (SQLiteException e) {
            MibeFenLogger.reportSevereFlag("Error while Read - In Table: " + query.getTable() + ", with Query: " + query.getSelection() + ", Error: ", true);
            MibeFenLogger.reportException(e);
            return null;
        }
    }


    /**
     * Deletes only after the probe confirms that at least one row matches the selection; failures
     * are logged, not thrown.
     */
    public void delete(DbQuery query) {
        if (query == null) {
            return;
        }
        try {
            synchronized (lock) {
                SQLiteDatabase db = getWritableDatabase();
                Cursor cursor = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, null);
                try {
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            db.delete(query.getTable(), query.getSelection(), query.getSelectionArgs());
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            }
        } catch (SQLiteException e) {
            MibeFenLogger.reportSevereFlag("Error while Delete - In Table: " + query.getTable() + ", with Query: " + query.getSelection() + "\n" + e.getMessage(), true);
            MibeFenLogger.reportException(e);
        }
    }

    @NonNull
    public <E, T extends CursorMapper<E>> List<E> queryList(DbQuery query, T mapper) {
        List<E> list = new ArrayList<>();
        if (query == null) {
            return list;
        }
        try {
            synchronized (lock) {
                SQLiteDatabase db = getReadableDatabase();
                // Unlike the other methods, this runs the selection as a complete raw SQL
                // statement, so the table, columns and order of the DbQuery are not used here
                // except in the error message.
                Cursor cursor = db.rawQuery(query.getSelection(), query.getSelectionArgs());
                try {
                    if (cursor != null) {
                        if (cursor.getCount() < 1) {
                            return list;
                        }
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            E mapObject = mapper.mapCursor(cursor);
                            // Rows the mapper turns into null are skipped, so the list can be shorter
                            // than the cursor.
                            if (mapObject != null) {
                                list.add(mapObject);
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
            }
        } catch (SQLiteException e) {
            MibeFenLogger.reportSevereFlag("Error while Get RAW List - In Table: " + query.getTable() + ", with Query: " + query.getSelection() + "\n" + e.getMessage(), true);
            MibeFenLogger.reportException(e);
        }
        return list;
    }
}
