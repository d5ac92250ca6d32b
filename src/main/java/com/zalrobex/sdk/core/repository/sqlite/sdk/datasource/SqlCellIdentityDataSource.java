/*
 * Persists cell identity readings by converting each one into a fresh entity and saving it.
 * Readings come back either as a full list ordered newest first or as just the date of the latest
 * reading. Both reads fall back to a non-null default when nothing is found or the query fails.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity;
import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.utils.logger.Logger;
import com.zalrobex.weplansdk.CellIdentity3;
import com.zalrobex.weplansdk.CellIdentityDataSource;

import org.jetbrains.annotations.NotNull;

import java.sql.SQLException;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SqlCellIdentityDataSource extends SdkDataOrmLiteBasicDataSource<CellIdentityEntity> implements CellIdentityDataSource<CellIdentityEntity> {

    public SqlCellIdentityDataSource(Context context) {
        super(context, CellIdentityEntity.class);
    }

    @NotNull
    public CellIdentityEntity parse(@NotNull CellIdentity3 data) {
        // Builds a new entity on every call; add passes it to saveRaw, which logs save failures
        // instead of throwing.
        return new CellIdentityEntity().init(data);
    }

    @Override
    public void add(@NotNull CellIdentity3 cellIdentity) {
        saveRaw(parse(cellIdentity));
    }

    /**
     * Obtiene todos los eventos
     *
     * @return eventos
     */
    @Override
    @NotNull
    public List<CellIdentityEntity> getAll() {
        List<CellIdentityEntity> cellIdentityList;
        try {
            cellIdentityList = getDao().queryBuilder()
                    .orderBy("timestamp", false)
                    .query();
        } catch (SQLException ex) {
            // Returned instead of null to keep this method's non-null contract.
            cellIdentityList = CollectionsKt.emptyList();
            Logger.Log.error(ex, "Error getting CellIdentity list");
        }
        return cellIdentityList;
    }

    /**
     * Obtiene la fecha del último cell scan realizado
     *
     * @return Date del último cell scan realizado
     */
    @NotNull
    @Override
    public WeplanDate getLastDate() {
        WeplanDate date;
        try {
            // Newest row first, limited to one; firstOrNull yields null when the table is empty.
            CellIdentityEntity lastCellIdentity = CollectionsKt.firstOrNull(getDao().queryBuilder().orderBy("timestamp", false).limit(1L).query());
            date = lastCellIdentity != null ? lastCellIdentity.getDate() : null;
            if (date == null) {
                // Falls back to a date built from 0L when there is no row or the row has no date,
                // so callers always get a date. For an empty table, firstOrNull gives null, date
                // becomes null, and this branch returns the same value the SQL-error branch uses.
                date = new WeplanDate(0L, null, 2, null);
            }
        } catch (SQLException ex) {
            date = new WeplanDate(0L, null, 2, null);
            Logger.Log.error(ex, "Error getting CellIdentity list");
        }
        return date;
    }
}
