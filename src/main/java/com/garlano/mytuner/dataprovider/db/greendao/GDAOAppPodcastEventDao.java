package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppPodcastEventDao extends AbstractDao<GDAOAppPodcastEvent, Long> {

    public static final String TABLENAME = "app_podcast_event";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Podcast = new Property(1, Long.class, "podcast", false, "PODCAST");
        public final static Property Episode = new Property(2, Long.class, "episode", false, "EPISODE");
        public final static Property Time_played = new Property(3, Long.class, "time_played", false, "TIME_PLAYED");
        public final static Property Start_date = new Property(4, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(5, String.class, "play_date", false, "PLAY_DATE");
        public final static Property Success = new Property(6, Boolean.class, "success", false, "SUCCESS");
    }


    public GDAOAppPodcastEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppPodcastEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_podcast_event\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PODCAST\" INTEGER," + // 1: podcast
                "\"EPISODE\" INTEGER," + // 2: episode
                "\"TIME_PLAYED\" INTEGER," + // 3: time_played
                "\"START_DATE\" TEXT," + // 4: start_date
                "\"PLAY_DATE\" TEXT," + // 5: play_date
                "\"SUCCESS\" INTEGER);"); // 6: success
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_podcast_event\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GDAOAppPodcastEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long podcast = entity.getPodcast();
        if (podcast != null) {
            stmt.bindLong(2, podcast);
        }
 
        Long episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindLong(3, episode);
        }
 
        Long time_played = entity.getTime_played();
        if (time_played != null) {
            stmt.bindLong(4, time_played);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }
 
        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(6, play_date);
        }
 
        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(7, success ? 1L: 0L);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GDAOAppPodcastEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long podcast = entity.getPodcast();
        if (podcast != null) {
            stmt.bindLong(2, podcast);
        }
 
        Long episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindLong(3, episode);
        }
 
        Long time_played = entity.getTime_played();
        if (time_played != null) {
            stmt.bindLong(4, time_played);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(5, start_date);
        }
 
        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(6, play_date);
        }
 
        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(7, success ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDAOAppPodcastEvent readEntity(Cursor cursor, int offset) {
        GDAOAppPodcastEvent entity = new GDAOAppPodcastEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // podcast
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // episode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time_played
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // play_date
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // success
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDAOAppPodcastEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPodcast(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEpisode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTime_played(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStart_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlay_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSuccess(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(GDAOAppPodcastEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDAOAppPodcastEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppPodcastEvent entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
