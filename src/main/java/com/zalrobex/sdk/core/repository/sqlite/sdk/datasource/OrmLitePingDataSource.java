/*
 * Ping storage that adds a lookup of the most recent ping attempt.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity;
import com.zalrobex.utils.logger.Logger;

import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;

import kotlin.collections.CollectionsKt;

public final class OrmLitePingDataSource extends SyncableEventDataSource.Ping {

    public OrmLitePingDataSource(Context context) {
        super(context);
    }

    /**
     * Obtiene el último intento de ping ejecutado por el sdk
     */
    @Override
    @Nullable
    public PingEntity getLast() {
        PingEntity last;
        try {
            // Sorts by the timestamp column in descending order and keeps one row, so the newest
            // ping is returned; firstOrNull gives null for an empty table, and a SQL error also
            // yields null after logging.
            last = CollectionsKt.firstOrNull(getDao().queryBuilder().limit(1L).orderBy("timestamp", false).query());
        } catch (SQLException e) {
            Logger.Log.error(e, "Error getting unsent Ping list");
            last = null;
        }
        return last;
    }
}
