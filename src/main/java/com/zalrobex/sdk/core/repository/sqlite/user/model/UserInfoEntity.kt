package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.weplansdk.StoredUserInfo
import com.zalrobex.weplansdk.UserInfo

/** The user info row of the user database; a user info has no values of its own yet, so the row holds its id only. */
@DatabaseTable(tableName = "user_info")
class UserInfoEntity : StoredUserInfo {
    @DatabaseField(columnName = "_id", generatedId = true, allowGeneratedIdInsert = true)
    var id: Int = 0

    operator fun invoke(userInfo: UserInfo) = this
}
