package com.garlano.mytunerlib.rating;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

/** The DAO of the SDK database's table `navigation`, bound to the database that creates it: the fetched server configs. */
public final class ImageDao {
    public final TunesDatabase_Impl database;

    public ImageDao(TunesDatabase_Impl database) {
        this.database = database;
    }

    /** The config fetched last, at or before [now]; null when none is stored. */
    public ServerConfig findLatest(long now) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `action_alarm_notification_dismiss`, `changed`, `address`, `burst`, `add_event_reminder`, `add_program_reminder` FROM `navigation` WHERE `add_event_reminder` <= ? ORDER BY `add_event_reminder` DESC LIMIT 1", 1);
        query.bindLong(1, now);
        try (Cursor cursor = DBUtil.query(database, query, false, null)) {
            if (!cursor.moveToFirst()) return null;
            List<Integer> altIds = new ArrayList<>();
            for (String id : cursor.getString(2).split(",")) {
                if (!id.isEmpty()) altIds.add(Integer.valueOf(id));
            }
            return new ServerConfig(cursor.getLong(0), cursor.getInt(1), altIds, cursor.getLong(3), cursor.getLong(4), cursor.getString(5));
        } finally {
            query.release();
        }
    }

    /** Stores the config, replacing the one fetched at the same time. Returns its row id. */
    public long upsert(ServerConfig config) {
        ContentValues values = new ContentValues();
        if (config.rowId > 0) values.put("action_alarm_notification_dismiss", config.rowId);
        values.put("changed", config.id);
        StringBuilder altIds = new StringBuilder();
        for (Integer id : config.altIds) altIds.append(altIds.length() == 0 ? "" : ",").append(id);
        values.put("address", altIds.toString());
        values.put("burst", config.burst);
        values.put("add_event_reminder", config.fetchedAt);
        values.put("add_program_reminder", config.stringId);
        return database.getOpenHelper().getWritableDatabase().insert("navigation", SQLiteDatabase.CONFLICT_REPLACE, values);
    }
}
