package com.zalrobex.weplansdk

/** The old API's token as the user database keeps it. */
interface AccessTokenInfo : LoginToken {
    override fun hasExpired(): Boolean = super.hasExpired()
}

/** The old API's token as the SDK database kept it before the user database. */
interface AccessToken : LoginToken {
    object Validator {
        @JvmStatic
        fun isExpired(token: LoginToken) = token.getExpireTime().isBeforeNow()
    }
}

/** Keeps the old API's token. */
interface AccessTokenDataSource<ENTITY> {
    fun get(): ENTITY?

    fun remove(dataToDelete: ENTITY)
}

/** An account's relation to the server as the SDK database kept it. */
interface AccountExtra : ChangeData {
    object Validator {
        @JvmStatic
        fun checkValid(data: ChangeData) = ChangeData.ChangeDataDefaults.isValid(data)

        @JvmStatic
        fun checkValidOptIn(data: ChangeData) = ChangeData.ChangeDataDefaults.isValidOptIn(data)
    }
}
