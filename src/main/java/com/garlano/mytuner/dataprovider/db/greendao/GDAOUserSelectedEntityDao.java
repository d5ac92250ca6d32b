package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOUserSelectedEntityDao extends AbstractDao<GDAOUserSelectedEntity, Void> {

    public static final String TABLENAME = "user_selected_entities";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(2, Integer.class, "subtype", false, "SUBTYPE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property N_ord = new Property(4, Integer.class, "n_ord", false, "N_ORD");
    }


    public GDAOUserSelectedEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SUBTYPE\" INTEGER," + // 2: subtype
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"N_ORD\" INTEGER);"); // 4: n_ord
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_user_selected_entities_ID_TYPE_SUBTYPE ON \"user_selected_entities\"" +
                " (\"ID\" ASC,\"TYPE\" ASC,\"SUBTYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_selected_entities\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOUserSelectedEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOUserSelectedEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public GDAOUserSelectedEntity readEntity(Cursor cursor, int offset) {
        GDAOUserSelectedEntity entity = new GDAOUserSelectedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subtype
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // n_ord
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOUserSelectedEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setN_ord(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    public final Void updateKeyAfterInsert(GDAOUserSelectedEntity entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(GDAOUserSelectedEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(GDAOUserSelectedEntity entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
