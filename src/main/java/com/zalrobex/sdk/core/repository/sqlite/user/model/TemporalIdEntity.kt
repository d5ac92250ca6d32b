/*
 * Maps one row of the temporal_id table for ORMLite and exposes it through the TemporalId
 * interface. The ulid column serves as the interface id, idRlp backs rlpId, and creationDate is
 * built from the stored creation timestamp.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalId
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
class TemporalIdEntity: TemporalId {
    /**
     * The JVM setter for this property is named setId rather than setRowId.
     */
    @set:JvmName("setId")
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    var rowId: Int = 0
    override val rlpId: Int
        get() = idRlp
    @DatabaseField(columnName = Field.RLP_ID)
    var idRlp: Int = 0
    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    var creationTimestamp: Long = 0
    /**
     * Computed once on first access, so changing creationTimestamp afterwards does not change
     * creationDate.
     */
    private val lazyCreationDate = lazy { WeplanDate(creationTimestamp) }
    override val creationDate: WeplanDate by lazyCreationDate
    @DatabaseField(columnName = Field.ULID)
    var ulid: String = ""
    override val id: String
        get() = ulid

    override val startDate: WeplanDate
        get() = super.startDate

    override fun isValid(): Boolean {
        return super.isValid()
    }

    override fun isValid(applicationVersionCode: Int): Boolean {
        return super.isValid(applicationVersionCode)
    }

    /**
     * Column names shared by the field annotations above.
     */
    object Field {
        const val ID = "_id"
        const val RLP_ID = "rlp_id"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val ULID = "ulid"
    }
}
