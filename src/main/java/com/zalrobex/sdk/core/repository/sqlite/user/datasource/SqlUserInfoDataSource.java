/*
 * Reads and writes the user info row through an OrmLite RuntimeExceptionDao from the user database
 * helper. get returns the first row or null. Every write goes through createOrUpdate, so an entity
 * whose id already exists replaces that row.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.database.user.UserDatabaseHelper;
import com.zalrobex.sdk.core.repository.sqlite.user.model.UserInfoEntity;
import com.zalrobex.utils.logger.Logger;
import com.zalrobex.weplansdk.StoredUserInfo;
import com.zalrobex.weplansdk.UserInfo;
import com.zalrobex.weplansdk.UserInfoDataSource;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.jetbrains.annotations.NotNull;

import java.sql.SQLException;

public final class SqlUserInfoDataSource implements UserInfoDataSource<UserInfoEntity> {

    private final RuntimeExceptionDao<UserInfoEntity, ?> dao;

    public SqlUserInfoDataSource(Context context) {
        dao = UserDatabaseHelper.Companion.get(context).getRuntimeExceptionDao(UserInfoEntity.class);
    }

    @Override
    public UserInfoEntity get() {
        // Takes the first row with no ordering; null means the table is empty or the query threw
        // an SQLException.
        UserInfoEntity queryResultForFirst;
        try {
            queryResultForFirst = dao
                    .queryBuilder()
                    .queryForFirst();
        } catch (SQLException e) {
            queryResultForFirst = null;
            Logger.Log.error(e, "Error trying to get if data is empty");
        }
        return queryResultForFirst;
    }

    public void update(UserInfoEntity userInfoEntity) {
        dao.createOrUpdate(userInfoEntity);
    }

    public void create(@NotNull UserInfo userInfo) {
        UserInfoEntity userInfoEntity = new UserInfoEntity().invoke(userInfo);
        dao.createOrUpdate(userInfoEntity);
    }

    public void update(@NotNull StoredUserInfo raw) {
        // raw must really be a UserInfoEntity; any other StoredUserInfo fails with
        // ClassCastException.
        update((UserInfoEntity) raw);
    }
}
