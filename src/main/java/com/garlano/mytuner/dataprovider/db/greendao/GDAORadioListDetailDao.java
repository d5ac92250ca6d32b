/*
 * Maps GDAORadioListDetail rows to the keyless radio_list_detail table for greenDAO. Each
 * Properties ordinal ties one column to a 1-based bind position on write and to offset plus
 * ordinal on read, in the order rank, radio, radio_list. The table has no primary key, so the key
 * hooks return null or false and inserted row ids are not kept.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioListDetailDao extends AbstractDao<GDAORadioListDetail, Void> {

    public static final String TABLENAME = "radio_list_detail";

    public static class Properties {
        /**
         * Rank comes first at ordinal 0, ahead of the two ids; createTable, bindValues and
         * readEntity all rely on this order.
         */
        public final static Property Rank = new Property(0, Long.class, "rank", false, "RANK");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Radio_list = new Property(2, Long.class, "radio_list", false, "RADIO_LIST");
    }


    public GDAORadioListDetailDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key or unique constraint is declared, so the same radio can appear in a list
        // more than once, with the same or different ranks.
        db.execSQL("CREATE TABLE " + constraint + "\"radio_list_detail\" (" + //
                "\"RANK\" INTEGER," + // 0: rank
                "\"RADIO\" INTEGER," + // 1: radio
                "\"RADIO_LIST\" INTEGER);"); // 2: radio_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio_list_detail\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadioListDetail entity) {
        // Statement bindings survive reuse, so clearing first keeps a null field from taking the
        // previous row's value; unbound parameters go in as NULL.
        stmt.clearBindings();
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(1, rank);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long radio_list = entity.getRadio_list();
        if (radio_list != null) {
            stmt.bindLong(3, radio_list);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadioListDetail entity) {
        stmt.clearBindings();
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(1, rank);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long radio_list = entity.getRadio_list();
        if (radio_list != null) {
            stmt.bindLong(3, radio_list);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public GDAORadioListDetail readEntity(Cursor cursor, int offset) {
        // With offset 0, rank is column 0, radio column 1 and radio_list column 2; the isNull
        // checks keep SQL NULL as null instead of getLong's 0.
        GDAORadioListDetail entity = new GDAORadioListDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rank
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // radio_list
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioListDetail entity, int offset) {
        entity.setRank(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRadio_list(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioListDetail entity) {
        // No key exists, so none is returned.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDAORadioListDetail entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final Void updateKeyAfterInsert(GDAORadioListDetail entity, long rowId) {
        // The inserted row id is ignored, since the entity has no field for it.
        return null;
    }    
    
}
