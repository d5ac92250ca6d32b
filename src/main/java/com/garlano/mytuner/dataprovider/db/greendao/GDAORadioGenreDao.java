/*
 * Maps GDAORadioGenre pairs to the keyless two-column radios_genres table for greenDAO. Each
 * Properties ordinal is the 0-based cursor offset and, plus one, the statement bind position. With
 * no primary key, the key hooks all return null or false.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioGenreDao extends AbstractDao<GDAORadioGenre, Void> {

    public static final String TABLENAME = "radios_genres";

    public static class Properties {
        /**
         * Ordinals 0 and 1 must stay aligned with createTable, bindValues and readEntity.
         */
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property Genre = new Property(1, Long.class, "genre", false, "GENRE");
    }


    public GDAORadioGenreDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no key or uniqueness constraint, so the same radio and genre pair may be stored
        // more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_genres\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"GENRE\" INTEGER);"); // 1: genre
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_genres\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioGenre entity) {
        // Clearing stops a null field from inheriting the value bound for the previous entity on a
        // reused statement; after clearing, that field is written as NULL.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioGenre entity) {
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioGenre readEntity(Cursor cursor, int offset) {
        // Reads two columns starting at offset; for example, offset 2 takes radio from column 2
        // and genre from column 3. NULL columns become null, not 0.
        GDAORadioGenre entity = new GDAORadioGenre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // genre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioGenre entity, int offset) {
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGenre(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioGenre entity) {
        // There is no key column, so an entity has no key to report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDAORadioGenre entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final Void updateKeyAfterInsert(GDAORadioGenre entity, long rowId) {
        // There is nowhere to store the inserted row id, so it is dropped.
        return null;
    }    
    
}
