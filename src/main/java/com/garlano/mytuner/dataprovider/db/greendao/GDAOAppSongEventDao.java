package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppSongEventDao extends AbstractDao<GDAOAppSongEvent, Long> {

    public static final String TABLENAME = "app_song_event";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Song = new Property(2, Long.class, "song", false, "SONG");
        public final static Property Metadata = new Property(3, String.class, "metadata", false, "METADATA");
        public final static Property Start_date = new Property(4, String.class, "start_date", false, "START_DATE");
        public final static Property End_date = new Property(5, String.class, "end_date", false, "END_DATE");
        public final static Property Was_zapping = new Property(6, Boolean.class, "was_zapping", false, "WAS_ZAPPING");
        public final static Property Increased_volume = new Property(7, Boolean.class, "increased_volume", false, "INCREASED_VOLUME");
    }


    public GDAOAppSongEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppSongEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_song_event\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RADIO\" INTEGER," + // 1: radio
                "\"SONG\" INTEGER," + // 2: song
                "\"METADATA\" TEXT," + // 3: metadata
                "\"START_DATE\" TEXT," + // 4: start_date
                "\"END_DATE\" TEXT," + // 5: end_date
                "\"WAS_ZAPPING\" INTEGER," + // 6: was_zapping
                "\"INCREASED_VOLUME\" INTEGER);"); // 7: increased_volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_song_event\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOAppSongEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long song = entity.getSong();
        if (song != null) {
            stmt.bindLong(3, song);
        }
 
        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(4, metadata);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(6, end_date);
        }
 
        Boolean was_zapping = entity.getWas_zapping();
        if (was_zapping != null) {
            stmt.bindLong(7, was_zapping ? 1L: 0L);
        }
 
        Boolean increased_volume = entity.getIncreased_volume();
        if (increased_volume != null) {
            stmt.bindLong(8, increased_volume ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOAppSongEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long song = entity.getSong();
        if (song != null) {
            stmt.bindLong(3, song);
        }
 
        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(4, metadata);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(6, end_date);
        }
 
        Boolean was_zapping = entity.getWas_zapping();
        if (was_zapping != null) {
            stmt.bindLong(7, was_zapping ? 1L: 0L);
        }
 
        Boolean increased_volume = entity.getIncreased_volume();
        if (increased_volume != null) {
            stmt.bindLong(8, increased_volume ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOAppSongEvent readEntity(Cursor cursor, int offset) {
        GDAOAppSongEvent entity = new GDAOAppSongEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // song
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // metadata
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_date
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // was_zapping
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // increased_volume
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOAppSongEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSong(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMetadata(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWas_zapping(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIncreased_volume(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOAppSongEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOAppSongEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppSongEvent entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
