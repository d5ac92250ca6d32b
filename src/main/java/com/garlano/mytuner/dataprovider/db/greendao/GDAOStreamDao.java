package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class GDAOStreamDao extends AbstractDao<GDAOStream, Long> {

    public static final String TABLENAME = "stream";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Quality = new Property(2, Long.class, "quality", false, "QUALITY");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Rank = new Property(4, Long.class, "rank", false, "RANK");
        public final static Property Params_json = new Property(5, String.class, "params_json", false, "PARAMS_JSON");
    }


    public GDAOStreamDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOStreamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"stream\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RADIO\" INTEGER," + // 1: radio
                "\"QUALITY\" INTEGER," + // 2: quality
                "\"URL\" TEXT," + // 3: url
                "\"RANK\" INTEGER," + // 4: rank
                "\"PARAMS_JSON\" TEXT);"); // 5: params_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stream\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOStream entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long quality = entity.getQuality();
        if (quality != null) {
            stmt.bindLong(3, quality);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(5, rank);
        }
 
        String params_json = entity.getParams_json();
        if (params_json != null) {
            stmt.bindString(6, params_json);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOStream entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long quality = entity.getQuality();
        if (quality != null) {
            stmt.bindLong(3, quality);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(5, rank);
        }
 
        String params_json = entity.getParams_json();
        if (params_json != null) {
            stmt.bindString(6, params_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOStream readEntity(Cursor cursor, int offset) {
        GDAOStream entity = new GDAOStream( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // quality
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // rank
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // params_json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOStream entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuality(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setParams_json(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOStream entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOStream entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOStream entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "gDAOStreamList" to-many relationship of GDAORadio. */
    public List<GDAOStream> _queryGDAORadio_GDAOStreamList(Long radio) {
        synchronized (this) {
            if (gDAORadio_GDAOStreamListQuery == null) {
                QueryBuilder<GDAOStream> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Radio.eq(null));
                queryBuilder.orderRaw("T.'RANK' ASC");
                gDAORadio_GDAOStreamListQuery = queryBuilder.build();
            }
        }
        Query<GDAOStream> query = gDAORadio_GDAOStreamListQuery.forCurrentThread();
        query.setParameter(0, radio);
        return query.list();
    }

    private Query<GDAOStream> gDAORadio_GDAOStreamListQuery;
}
