/*
 * Implements the raw storage contract on top of an ORMLite runtime-exception DAO, built once from
 * the entity class and the SQLite open helper passed to the constructor. Every operation goes
 * through that DAO. Most operations catch and log failures rather than propagating them, so
 * callers see a null result, an empty answer or no effect instead of an exception. Emptiness is
 * worked out by reading the first row. Batch saves run one createOrUpdate per element inside a
 * single DAO batch task.
 */
package com.zalrobex.sdk.core.repository.sqlite;

import com.zalrobex.utils.logger.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Data source with ORM Lite
 */

public abstract class OrmLiteBasicDataSource<RAW> implements BasicDataSource<RAW> {

    private final Class<RAW> rawClass;
    private final OrmLiteSqliteOpenHelper openHelper;

    private final RuntimeExceptionDao<RAW, Integer> dao;


    public OrmLiteBasicDataSource(Class<RAW> rawClass, OrmLiteSqliteOpenHelper openHelper) {
        this.rawClass = rawClass;
        this.openHelper = openHelper;
        // The DAO is fetched once here and reused by every method, so the helper must already be
        // able to serve this entity class when a subclass is constructed.
        this.dao = this.openHelper.getRuntimeExceptionDao(this.rawClass);
    }

    /**
     * Callback body for saveRawBatch: it walks the list and calls createOrUpdate on the given
     * source's DAO for each element, so rows whose id already exists are updated and the rest are
     * inserted; it returns null only to satisfy the Void-returning callable.
     */
    private final static Void saveAll(List list, OrmLiteBasicDataSource str) {

        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Object it = iterator.next();
            str.getDao().createOrUpdate(it);
        }

        return null;
    }

    @Override
    public void clear() {
        try {
            // Removes all rows but keeps the table; a SQLException is logged with the class and
            // database names and otherwise ignored.
            TableUtils.clearTable(this.openHelper.getConnectionSource(), this.rawClass);
        } catch (SQLException ex) {
            Logger.Log.error(ex, "Error clearing table %s from %s", this.rawClass.getName(), this.openHelper.getDatabaseName());
        }

    }

    @Override
    public void delete(RAW raw) {
        if (raw != null) {
            try {
                getDao().delete(raw);
            } catch (Exception ex) {
                Logger.Log.error(ex, "Error trying to delete data");
            }

        }
    }

    @Override
    public void deleteBatch(List<Integer> indexes) {
        try {
            // Deletes by the integer ids the DAO is keyed on, not by list positions; any failure
            // is logged and not rethrown.
            dao.deleteIds(indexes);
        } catch (Exception ex) {
            Logger.Log.error(ex, "Error trying to delete batch");
        }
    }

    @Override
    public long getCount() {
        // Not wrapped in a try: the runtime-exception DAO turns a SQL error into an unchecked
        // exception that reaches the caller.
        return getDao().countOf();
    }

    public final RuntimeExceptionDao<RAW, Integer> getDao() {
        return this.dao;
    }

    @Override
    public RAW getFirst() {
        RAW first;

        try {
            // Takes the first row in the query's natural order, since no ordering is applied; an
            // empty table and a SQL error both yield null.
            first = getDao().queryBuilder().queryForFirst();
        } catch (SQLException ex) {
            Logger.Log.error(ex, "Error trying to get if data is empty");
            first = null;
        }

        return first;
    }

    public final Class<RAW> getTypeParameterClass() {
        return this.rawClass;
    }

    @Override
    public boolean isEmpty() {
        // Because this relies on getFirst, a query failure is reported as empty.
        return getFirst() == null;
    }

    @Override
    public void saveRaw(RAW raw) {
        try {
            getDao().createOrUpdate(raw);
        } catch (RuntimeException ex) {
            Logger.Log.error(ex, "Error trying to save data");
        }

    }

    @Override
    public void saveRawBatch(List<? extends RAW> objects) {

        try {
            // All saves run as one DAO batch task; if the task throws, the error is logged and not
            // rethrown.
            getDao().callBatchTasks(() -> saveAll(objects, this));
        } catch (Exception e) {
            Logger.Log.error(e, "Error trying to save batch");
        }
    }
}
