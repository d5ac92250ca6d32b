/*
 * Holds a login token read from a JSON response and exposes it through the LoginToken interface.
 * Gson fills the four fields by the key names kept in SerializationNames, and keys missing from
 * the JSON leave the token strings null and the expiry at 0. getToken, getRefreshToken and getType
 * return stored fields directly, getExpireTime wraps the raw millisecond count in a new WeplanDate
 * on each call, and hasExpired hands this object to LoginToken's shared implementation.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response;

import com.zalrobex.utils.date.WeplanDate;
import com.zalrobex.weplansdk.LoginToken;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OldLoginResponse implements LoginToken {

    public static final class SerializationNames {
        public static final SerializationNames INSTANCE = new SerializationNames();

        public static final String TOKEN = "accessToken";
        public static final String REFRESH_TOKEN = "refreshToken";
        public static final String TOKEN_TYPE = "tokenType";
        public static final String EXPIRE_TIME = "expiresAt";

        private SerializationNames() {
        }
    }

    @SerializedName(SerializationNames.TOKEN)
    @Expose
    private String accessToken;
    @SerializedName(SerializationNames.REFRESH_TOKEN)
    @Expose
    private String rawRefreshToken;
    @SerializedName(SerializationNames.TOKEN_TYPE)
    @Expose
    private String rawType;
    @SerializedName(SerializationNames.EXPIRE_TIME)
    @Expose
    private long expireTimeInMillis;

    public final String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public WeplanDate getExpireTime() {
        return new WeplanDate(Long.valueOf(this.expireTimeInMillis), null, 2, null);
    }

    public final long getExpireTimeInMillis() {
        return this.expireTimeInMillis;
    }

    public final String getRawRefreshToken() {
        return this.rawRefreshToken;
    }

    public final String getRawType() {
        return this.rawType;
    }

    @Override
    public String getRefreshToken() {
        return this.rawRefreshToken;
    }

    @Override
    public String getToken() {
        return this.accessToken;
    }

    @Override
    public String getType() {
        return this.rawType;
    }

    public boolean hasExpired() {
        return LoginToken.DefaultImpls.hasExpired(this);
    }
}
