/*
 * Maps GDAORadioCity objects to the keyless radios_cities table for greenDAO's AbstractDao.
 * Properties fixes each column's ordinal. That ordinal drives both the 1-based bind position when
 * writing and the cursor column offset when reading. The table has no primary key, so every key
 * hook reports none.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioCityDao extends AbstractDao<GDAORadioCity, Void> {

    public static final String TABLENAME = "radios_cities";

    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, bindValues and readEntity;
         * the false argument marks none of them as a primary key.
         */
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property City = new Property(1, Long.class, "city", false, "CITY");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "FREQUENCY");
    }


    public GDAORadioCityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds when the table already exists; no constraints
        // are declared, so duplicate radio and city pairs are accepted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"radios_cities\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"CITY\" INTEGER," + // 1: city
                "\"FREQUENCY\" TEXT);"); // 2: frequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_cities\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioCity entity) {
        // Bindings persist on a reused statement, so clearing first makes a null field go in as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioCity entity) {
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioCity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with offset 3, radio comes from column 3, city
        // from 4 and frequency from 5; SQL NULL stays null instead of becoming 0.
        GDAORadioCity entity = new GDAORadioCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // frequency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioCity entity, int offset) {
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrequency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioCity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDAORadioCity entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final Void updateKeyAfterInsert(GDAORadioCity entity, long rowId) {
        // The generated row id is dropped, since the entity has no field to hold it.
        return null;
    }    
    
}
