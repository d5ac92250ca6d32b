/*
 * Maps an access token to the access_token table, holding its token strings, expiry and type plus
 * a link to the account row that owns it. The account is attached through invoke, which returns
 * the same instance for chaining. updateToken copies the token values in from another AccessToken.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.AccessToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import kotlin.jvm.functions.Function1;

/**
 * Clase que representa el token de acceso del usuario.
 */
@DatabaseTable(tableName = "access_token")
public final class AccessTokenEntity implements AccessToken, Function1<AccountInfoEntity, AccessTokenEntity> {

    @DatabaseField(columnName = Field.ID, allowGeneratedIdInsert = true, generatedId = true)
    private int id;

    /**
     * Declared foreign and not null, so invoke must attach an account before the entity is
     * written; ORMLite stores the account's id in this column.
     */
    @DatabaseField(columnName = Field.ID_ACCOUNT_INFO, foreign = true, canBeNull = false)
    private AccountInfoEntity accountInfo;

    @DatabaseField(columnName = Field.TOKEN)
    private String token;

    @DatabaseField(columnName = Field.REFRESH_TOKEN)
    private String refreshToken;

    /**
     * Kept as milliseconds and wrapped into a new WeplanDate on each getExpireTime call.
     */
    @DatabaseField(columnName = Field.EXPIRE_TIME)
    private long expireTimeInMillis;

    @DatabaseField(columnName = Field.TYPE)
    private String type;

    public int getId() {
        return id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public WeplanDate getExpireTime() {
        return new WeplanDate(expireTimeInMillis, null, 2, null);
    }

    @Override
    public String getType() {
        return type;
    }

    public boolean hasExpired() {
        // Expiry is judged by the AccessToken validator, which reads this object's getters.
        return AccessToken.Validator.isExpired(this);
    }

    /**
     * Column names referenced by the annotations above; changing a value renames the column and so
     * changes the stored schema.
     */
    public static final class Field {
        public static final Field INSTANCE = new Field();

        public static final String ID = "_id";
        public static final String ID_ACCOUNT_INFO = "id_account_info";
        public static final String TOKEN = "token";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String EXPIRE_TIME = "expire_time";
        public static final String TYPE = "type";

        private Field() {
        }

    }

    @Override
    public AccessTokenEntity invoke(AccountInfoEntity accountInfoEntity) {
        this.accountInfo = accountInfoEntity;
        return this;
    }

    public final void updateToken(AccessToken accessToken) {
        // Overwrites all four token fields but leaves the id and the linked account unchanged, so
        // an existing row can be refreshed through createOrUpdate.
        this.token = accessToken.getToken();
        this.refreshToken = accessToken.getRefreshToken();
        this.expireTimeInMillis = accessToken.getExpireTime().getMillis();
        this.type = accessToken.getType();
    }
}
