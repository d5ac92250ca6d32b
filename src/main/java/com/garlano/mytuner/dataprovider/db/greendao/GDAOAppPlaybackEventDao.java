package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppPlaybackEventDao extends AbstractDao<GDAOAppPlaybackEvent, Long> {

    public static final String TABLENAME = "app_playback_event";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Start_date = new Property(2, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(3, String.class, "play_date", false, "PLAY_DATE");
        public final static Property End_date = new Property(4, String.class, "end_date", false, "END_DATE");
        public final static Property Success = new Property(5, Boolean.class, "success", false, "SUCCESS");
        public final static Property Stream = new Property(6, Long.class, "stream", false, "STREAM");
        public final static Property Stream_url = new Property(7, String.class, "stream_url", false, "STREAM_URL");
        public final static Property Metadata = new Property(8, Boolean.class, "metadata", false, "METADATA");
        public final static Property Error_domain = new Property(9, String.class, "error_domain", false, "ERROR_DOMAIN");
        public final static Property Error_code = new Property(10, String.class, "error_code", false, "ERROR_CODE");
        public final static Property Error_description = new Property(11, String.class, "error_description", false, "ERROR_DESCRIPTION");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
    }


    public GDAOAppPlaybackEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppPlaybackEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_playback_event\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RADIO\" INTEGER," + // 1: radio
                "\"START_DATE\" TEXT," + // 2: start_date
                "\"PLAY_DATE\" TEXT," + // 3: play_date
                "\"END_DATE\" TEXT," + // 4: end_date
                "\"SUCCESS\" INTEGER," + // 5: success
                "\"STREAM\" INTEGER," + // 6: stream
                "\"STREAM_URL\" TEXT," + // 7: stream_url
                "\"METADATA\" INTEGER," + // 8: metadata
                "\"ERROR_DOMAIN\" TEXT," + // 9: error_domain
                "\"ERROR_CODE\" TEXT," + // 10: error_code
                "\"ERROR_DESCRIPTION\" TEXT," + // 11: error_description
                "\"SOURCE\" TEXT);"); // 12: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_playback_event\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOAppPlaybackEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(3, start_date);
        }
 
        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(4, play_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(5, end_date);
        }
 
        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(6, success ? 1L: 0L);
        }
 
        Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(7, stream);
        }
 
        String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(8, stream_url);
        }
 
        Boolean metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindLong(9, metadata ? 1L: 0L);
        }
 
        String error_domain = entity.getError_domain();
        if (error_domain != null) {
            stmt.bindString(10, error_domain);
        }
 
        String error_code = entity.getError_code();
        if (error_code != null) {
            stmt.bindString(11, error_code);
        }
 
        String error_description = entity.getError_description();
        if (error_description != null) {
            stmt.bindString(12, error_description);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOAppPlaybackEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(3, start_date);
        }
 
        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(4, play_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(5, end_date);
        }
 
        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(6, success ? 1L: 0L);
        }
 
        Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(7, stream);
        }
 
        String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(8, stream_url);
        }
 
        Boolean metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindLong(9, metadata ? 1L: 0L);
        }
 
        String error_domain = entity.getError_domain();
        if (error_domain != null) {
            stmt.bindString(10, error_domain);
        }
 
        String error_code = entity.getError_code();
        if (error_code != null) {
            stmt.bindString(11, error_code);
        }
 
        String error_description = entity.getError_description();
        if (error_description != null) {
            stmt.bindString(12, error_description);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOAppPlaybackEvent readEntity(Cursor cursor, int offset) {
        GDAOAppPlaybackEvent entity = new GDAOAppPlaybackEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // play_date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // end_date
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // success
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // stream
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stream_url
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // metadata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // error_domain
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // error_code
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // error_description
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // source
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOAppPlaybackEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStart_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlay_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuccess(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setStream(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStream_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMetadata(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setError_domain(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setError_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setError_description(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOAppPlaybackEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOAppPlaybackEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppPlaybackEvent entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
