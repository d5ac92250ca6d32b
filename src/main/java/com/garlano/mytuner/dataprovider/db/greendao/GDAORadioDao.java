package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAORadioDao extends AbstractDao<GDAORadio, Long> {

    public static final String TABLENAME = "radio";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Ord = new Property(1, Long.class, "ord", false, "ORD");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Hidden = new Property(4, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Has_metadata = new Property(5, Boolean.class, "has_metadata", false, "HAS_METADATA");
        public final static Property Ignore_metadata = new Property(6, Boolean.class, "ignore_metadata", false, "IGNORE_METADATA");
        public final static Property Geolocation_codes = new Property(7, String.class, "geolocation_codes", false, "GEOLOCATION_CODES");
        public final static Property Regional_slug = new Property(8, String.class, "regional_slug", false, "REGIONAL_SLUG");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Country = new Property(10, Long.class, "country", false, "COUNTRY");
    }

    private DaoSession daoSession;


    public GDAORadioDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"radio\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORD\" INTEGER," + // 1: ord
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: image_url
                "\"HIDDEN\" INTEGER," + // 4: hidden
                "\"HAS_METADATA\" INTEGER," + // 5: has_metadata
                "\"IGNORE_METADATA\" INTEGER," + // 6: ignore_metadata
                "\"GEOLOCATION_CODES\" TEXT," + // 7: geolocation_codes
                "\"REGIONAL_SLUG\" TEXT," + // 8: regional_slug
                "\"STATUS\" TEXT," + // 9: status
                "\"COUNTRY\" INTEGER);"); // 10: country
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAORadio entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(2, ord);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(5, hidden ? 1L: 0L);
        }
 
        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(6, has_metadata ? 1L: 0L);
        }
 
        Boolean ignore_metadata = entity.getIgnore_metadata();
        if (ignore_metadata != null) {
            stmt.bindLong(7, ignore_metadata ? 1L: 0L);
        }
 
        String geolocation_codes = entity.getGeolocation_codes();
        if (geolocation_codes != null) {
            stmt.bindString(8, geolocation_codes);
        }
 
        String regional_slug = entity.getRegional_slug();
        if (regional_slug != null) {
            stmt.bindString(9, regional_slug);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(11, country);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAORadio entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(2, ord);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(5, hidden ? 1L: 0L);
        }
 
        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(6, has_metadata ? 1L: 0L);
        }
 
        Boolean ignore_metadata = entity.getIgnore_metadata();
        if (ignore_metadata != null) {
            stmt.bindLong(7, ignore_metadata ? 1L: 0L);
        }
 
        String geolocation_codes = entity.getGeolocation_codes();
        if (geolocation_codes != null) {
            stmt.bindString(8, geolocation_codes);
        }
 
        String regional_slug = entity.getRegional_slug();
        if (regional_slug != null) {
            stmt.bindString(9, regional_slug);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(11, country);
        }
    }

    @Override
    protected final void attachEntity(GDAORadio entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAORadio readEntity(Cursor cursor, int offset) {
        GDAORadio entity = new GDAORadio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ord
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_url
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hidden
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // has_metadata
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // ignore_metadata
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // geolocation_codes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // regional_slug
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // country
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAORadio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrd(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHidden(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHas_metadata(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIgnore_metadata(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setGeolocation_codes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegional_slug(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAORadio entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAORadio entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAORadio entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
