package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellIdentity3
import com.zalrobex.weplansdk.CellJson
import com.zalrobex.weplansdk.CellType

/** A cell identity the device saw, with when (table cell_identity). */
@DatabaseTable(tableName = "cell_identity")
class CellIdentityEntity {
    @DatabaseField(columnName = "_id", generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "timestamp")
    private var timestamp: Long = 0

    @DatabaseField(columnName = "timezone")
    private var timezone: String? = null

    @DatabaseField(columnName = "type")
    private var type: Int = CellType.UNKNOWN.value

    @DatabaseField(columnName = "identity")
    private var identity: String? = null

    fun init(cellIdentity: CellIdentity3): CellIdentityEntity = apply {
        val now = WeplanDateUtils.now()
        timestamp = now.millis
        timezone = now.timezone
        type = cellIdentity.type.value
        identity = cellIdentity.toJsonString()
    }

    fun getDate(): WeplanDate = WeplanDate(timestamp, timezone)

    fun getCellIdentity(): CellIdentity3? =
        identity?.let { CellJson.gson.fromJson(it, CellType.fromValue(type).classes.identityClass) }
}
