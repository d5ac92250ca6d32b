/*
 * Maps TemporalId values to TemporalIdEntity rows in the user database and reads them back, either
 * all at once or filtered by rlp id. Reads swallow any exception and return an empty list.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity;
import com.zalrobex.weplansdk.TemporalId;
import com.zalrobex.weplansdk.TemporalIdDataSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SqlTemporalIdDataSource extends UserOrmLiteBasicDataSource<TemporalIdEntity> implements TemporalIdDataSource {

    public SqlTemporalIdDataSource(Context context) {
        super(context, TemporalIdEntity.class);
    }

    @Override
    public void save(@NotNull TemporalId data) {
        TemporalIdEntity sqlDataToSave = new TemporalIdEntity();
        sqlDataToSave.setIdRlp(data.getRlpId());
        sqlDataToSave.setUlid(data.getId());
        // The creation date is kept as the millisecond value from getMillis, not as a WeplanDate.
        sqlDataToSave.setCreationTimestamp(data.getCreationDate().getMillis());
        saveRaw(sqlDataToSave);
    }

    @Override
    public void deleteData(@NotNull List list) {

        // The initial capacity is the input list's size, so adding the ids never needs a resize.
        List<Integer> ids = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object aList : list) {
            // Every element must be a TemporalIdEntity; any other type throws ClassCastException
            // before deleteBatch runs, so nothing is deleted.
            ids.add(((TemporalIdEntity) aList).getRowId());
        }

        deleteBatch(ids);
    }

    @Override
    public List<TemporalIdEntity> getAll() {
        List<TemporalIdEntity> entityList;
        try {
            entityList = getDao().queryForAll();
        } catch (Exception e) {
            entityList = CollectionsKt.emptyList();
        }
        return entityList;
    }

    @Override
    public synchronized List<TemporalIdEntity> getAllByRlp(int rlpId) {
        List<TemporalIdEntity> entityList;
        try {
            QueryBuilder<TemporalIdEntity, ?> qb = getDao()
                    .queryBuilder();
            Where<TemporalIdEntity, ?> where = qb.where();
            where.eq("rlp_id", rlpId);
            entityList = qb.query();
        } catch (Exception e) {
            entityList = CollectionsKt.emptyList();
        }
        return entityList;
    }
}
