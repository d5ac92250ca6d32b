package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOCountryDao extends AbstractDao<GDAOCountry, Long> {

    public static final String TABLENAME = "country";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Flag_url = new Property(2, String.class, "flag_url", false, "FLAG_URL");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Use_states = new Property(4, Boolean.class, "use_states", false, "USE_STATES");
        public final static Property Show_in_list = new Property(5, Boolean.class, "show_in_list", false, "SHOW_IN_LIST");
    }


    public GDAOCountryDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"country\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FLAG_URL\" TEXT," + // 2: flag_url
                "\"CODE\" TEXT," + // 3: code
                "\"USE_STATES\" INTEGER," + // 4: use_states
                "\"SHOW_IN_LIST\" INTEGER);"); // 5: show_in_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOCountry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String flag_url = entity.getFlag_url();
        if (flag_url != null) {
            stmt.bindString(3, flag_url);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean use_states = entity.getUse_states();
        if (use_states != null) {
            stmt.bindLong(5, use_states ? 1L: 0L);
        }
 
        Boolean show_in_list = entity.getShow_in_list();
        if (show_in_list != null) {
            stmt.bindLong(6, show_in_list ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOCountry entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String flag_url = entity.getFlag_url();
        if (flag_url != null) {
            stmt.bindString(3, flag_url);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean use_states = entity.getUse_states();
        if (use_states != null) {
            stmt.bindLong(5, use_states ? 1L: 0L);
        }
 
        Boolean show_in_list = entity.getShow_in_list();
        if (show_in_list != null) {
            stmt.bindLong(6, show_in_list ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOCountry readEntity(Cursor cursor, int offset) {
        GDAOCountry entity = new GDAOCountry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flag_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // use_states
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // show_in_list
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOCountry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUse_states(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setShow_in_list(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOCountry entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOCountry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOCountry entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
