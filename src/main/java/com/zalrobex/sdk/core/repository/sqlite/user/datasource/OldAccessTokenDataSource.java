/*
 * Stores and reads the access token row through OrmLite DAO calls on the user database. get picks
 * the row with the highest account info id. save refreshes that row's token fields in place and
 * writes it back with createOrUpdate.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource;

import android.content.Context;

import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource;
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccessToken;
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo;
import com.zalrobex.utils.logger.Logger;
import com.zalrobex.weplansdk.AccessTokenDataSource;
import com.zalrobex.weplansdk.AccessTokenInfo;

import org.jetbrains.annotations.NotNull;

import java.sql.SQLException;

import kotlin.Pair;

public final class OldAccessTokenDataSource extends UserOrmLiteBasicDataSource<AccessToken> implements AccessTokenDataSource<AccessToken> {

    public OldAccessTokenDataSource(Context context) {
        super(context, AccessToken.class);
    }

    public void save(@NotNull Pair<AccountInfo, ? extends AccessTokenInfo> token) {
        // Reuses the existing row, so the account it points to stays the one already stored; only
        // the token values from the pair's second element change. Without a row, one for the pair's account.
        AccessToken sqlToken = get();
        if (sqlToken == null) {
            sqlToken = new AccessToken().invoke(token.getFirst());
        }
        sqlToken.updateToken(token.getSecond());

        getDao().createOrUpdate(sqlToken);
    }

    @Override
    public void remove(@NotNull AccessToken dataToDelete) {
        getDao().delete(dataToDelete);
    }

    @Override
    public AccessToken get() {
        AccessToken sqlToken;
        try {
            // Sorting descending on id_account_info and taking the first row gives the token
            // linked to the highest account id. An SQLException is logged and turned into null.
            sqlToken = getDao()
                    .queryBuilder()
                    .orderBy(AccessToken.Field.ID_ACCOUNT_INFO, false)
                    .queryForFirst();
        } catch (SQLException e) {
            sqlToken = null;
            Logger.Log.error(e, "Error getting CellData");
        }
        return sqlToken;
    }
}
