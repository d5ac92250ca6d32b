package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppVolumeChangeEventDao extends AbstractDao<GDAOAppVolumeChangeEvent, Long> {

    public static final String TABLENAME = "app_volume_change_event";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Start_date = new Property(1, String.class, "start_date", false, "START_DATE");
        public final static Property Start_volume = new Property(2, Float.class, "start_volume", false, "START_VOLUME");
        public final static Property End_volume = new Property(3, Float.class, "end_volume", false, "END_VOLUME");
    }


    public GDAOAppVolumeChangeEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppVolumeChangeEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_volume_change_event\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_DATE\" TEXT," + // 1: start_date
                "\"START_VOLUME\" REAL," + // 2: start_volume
                "\"END_VOLUME\" REAL);"); // 3: end_volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_volume_change_event\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOAppVolumeChangeEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(2, start_date);
        }
 
        Float start_volume = entity.getStart_volume();
        if (start_volume != null) {
            stmt.bindDouble(3, start_volume);
        }
 
        Float end_volume = entity.getEnd_volume();
        if (end_volume != null) {
            stmt.bindDouble(4, end_volume);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOAppVolumeChangeEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(2, start_date);
        }
 
        Float start_volume = entity.getStart_volume();
        if (start_volume != null) {
            stmt.bindDouble(3, start_volume);
        }
 
        Float end_volume = entity.getEnd_volume();
        if (end_volume != null) {
            stmt.bindDouble(4, end_volume);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOAppVolumeChangeEvent readEntity(Cursor cursor, int offset) {
        GDAOAppVolumeChangeEvent entity = new GDAOAppVolumeChangeEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // start_date
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // start_volume
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // end_volume
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOAppVolumeChangeEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart_volume(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setEnd_volume(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOAppVolumeChangeEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOAppVolumeChangeEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppVolumeChangeEvent entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
