package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** One of the SDK's settings: a key and its value as text. */
@DatabaseTable(tableName = "sdk_preference")
class SdkPreferenceEntity {
    @DatabaseField(columnName = "_id", generatedId = true)
    private var id: Int = 0

    @DatabaseField(columnName = "key", unique = true)
    var key: String = ""
        private set

    @DatabaseField(columnName = "value")
    var value: String? = null
        private set

    fun invoke(key: String): SdkPreferenceEntity = apply { this.key = key }

    fun update(value: String) {
        this.value = value
    }
}
