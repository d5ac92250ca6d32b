package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOCityDao extends AbstractDao<GDAOCity, Long> {

    public static final String TABLENAME = "city";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property State = new Property(2, Long.class, "state", false, "STATE");
        public final static Property Country = new Property(3, Long.class, "country", false, "COUNTRY");
        public final static Property Latitude = new Property(4, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Float.class, "longitude", false, "LONGITUDE");
    }

    private DaoSession daoSession;


    public GDAOCityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"city\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"STATE\" INTEGER," + // 2: state
                "\"COUNTRY\" INTEGER," + // 3: country
                "\"LATITUDE\" REAL," + // 4: latitude
                "\"LONGITUDE\" REAL);"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"city\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOCity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(4, country);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOCity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(3, state);
        }
 
        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(4, country);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    protected final void attachEntity(GDAOCity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOCity readEntity(Cursor cursor, int offset) {
        GDAOCity entity = new GDAOCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // state
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOCity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOCity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOCity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOCity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
