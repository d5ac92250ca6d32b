package com.garlano.mytunerlib.dns;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.HomeScreen;
import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.contract.impl.BaseLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The DAO of the SDK database's table `home_screen`, bound to the database that creates it; its queries are those of
 * the other tables' DAOs (StartDao, EqualizerDao) over this table's columns.
 */
public final class PodcastDao extends BaseLookup<HomeScreen> {
    public final TunesDatabase_Impl database;
    public final EntityInsertionAdapter insertIgnore;
    public final EntityInsertionAdapter insertReplace;

    public PodcastDao(TunesDatabase_Impl database) {
        this.database = database;
        this.insertIgnore = new Insertion(database, "INSERT OR IGNORE");
        this.insertReplace = new Insertion(database, "INSERT OR REPLACE");
    }

    static final class Insertion extends EntityInsertionAdapter {
        final String verb;

        Insertion(TunesDatabase_Impl database, String verb) {
            super(database);
            this.verb = verb;
        }

        @Override
        public String createQuery() {
            return verb + " INTO `home_screen` (`action_alarm_notification_dismiss`,`sans_serif_medium`,"
                    + "`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,"
                    + "`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, Object item) {
            HomeScreen row = (HomeScreen) item;
            stmt.bindLong(1, row.id);
            stmt.bindLong(2, row.sansSerifMedium);
            stmt.bindString(3, row.filterSelectedOrigin);
            stmt.bindLong(4, row.genreId);
            stmt.bindLong(5, row.addEventReminder);
            stmt.bindString(6, row.addProgramReminder);
            stmt.bindLong(7, row.hardwareModel ? 1L : 0L);
            stmt.bindLong(8, row.imageId);
        }
    }

    private <R> R inTransaction(Callable<R> work) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            R result = work.call();
            database.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        } finally {
            database.endTransaction();
        }
    }

    private int update(String sql, List<Long> args) {
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            stmt.bindLong(i + 1, args.get(i));
        }
        return inTransaction(stmt::executeUpdateDelete);
    }

    private List<HomeScreen> query(String sql, long arg) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, arg);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            List<HomeScreen> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new HomeScreen(cursor.getLong(cursor.getColumnIndexOrThrow("action_alarm_notification_dismiss")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("sans_serif_medium")),
                        cursor.getString(cursor.getColumnIndexOrThrow("filter_selected_origin")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("genre_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("add_event_reminder")),
                        cursor.getString(cursor.getColumnIndexOrThrow("add_program_reminder")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("hardware_model")) != 0,
                        cursor.getLong(cursor.getColumnIndexOrThrow("image_id"))));
            }
            return rows;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int countById(long id) {
        return update("DELETE FROM home_screen WHERE add_event_reminder < ?", List.of(id));
    }

    @Override
    public int deleteById(long id) {
        return update("DELETE FROM home_screen WHERE action_alarm_notification_dismiss = ?", List.of(id));
    }

    @Override
    public HomeScreen findFirstById(long id) {
        List<HomeScreen> rows = query("SELECT * FROM home_screen ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public HomeScreen findByNameAndId(String name, long id) {
        return findFirstById(id);
    }

    @Override
    public List<HomeScreen> findByType(int limit) {
        return query("SELECT * FROM home_screen LIMIT ?", limit);
    }

    @Override
    public List<HomeScreen> getAllByType(int limit) {
        return findByType(limit);
    }

    @Override
    public List<HomeScreen> getAllByTypeAndName(int limit, String name) {
        return findByType(limit);
    }

    @Override
    public List<Long> findAllByIds(List<HomeScreen> items) {
        return inTransaction(() -> insertIgnore.insertAndReturnIdsList(items));
    }

    @Override
    public long insert(HomeScreen item) {
        return inTransaction(() -> insertIgnore.insertAndReturnId(item));
    }

    @Override
    public long insertOrReplace(HomeScreen item) {
        return inTransaction(() -> insertReplace.insertAndReturnId(item));
    }

    @Override
    public int updateAll(ArrayList<Long> ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("UPDATE home_screen SET hardware_model = 1 WHERE action_alarm_notification_dismiss IN (");
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        return update(sql.toString(), ids);
    }
}
