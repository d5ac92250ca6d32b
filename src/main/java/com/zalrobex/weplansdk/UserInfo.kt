package com.zalrobex.weplansdk

/** The SDK's user as the host app describes it; no caller describes any of it yet. */
interface UserInfo

/** A user info as the user database keeps it. */
interface StoredUserInfo

/** Keeps the user info. */
interface UserInfoDataSource<ENTITY> {
    fun get(): ENTITY?
}
