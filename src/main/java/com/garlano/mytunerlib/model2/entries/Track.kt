package com.garlano.mytunerlib.model2.entries

import com.garlano.mytunerlib.common.KeyedItem
import com.garlano.mytunerlib.common.items.base.BaseItem
import com.garlano.mytunerlib.model2.CodedMode
import com.garlano.mytunerlib.model2.FixedCodeMode

/** A record of the SDK's entry tables: its id is the key and its type the group. */
abstract class Track(marker: Int) : KeyedItem(marker) {
    abstract val recordId: Long
    abstract val token: String
    abstract val createdAt: Long
    abstract val expiresAt: Long
    abstract val owner: CodedMode

    abstract fun getType(): FixedCodeMode

    abstract fun getKind(): FixedCodeMode

    override fun getKey(): Long = recordId

    override fun getGroup(): BaseItem = getType()
}
