package com.garlano.mytunerlib.network2

import com.garlano.mytunerlib.domain.entity.SearchModule
import com.garlano.mytunerlib.flow.RadioIdGenerator
import com.garlano.mytunerlib.model2.CodedMode

/** A cell record of the SDK: one cell that the phone sees, kept as a row of the database's table `radio`. */
data class RadioEntity(val createdAt: Long, val technology: String, val identity: String, val mode: CodedMode) {

    /** The row not yet uploaded: the kind of the cell and its identity, stamped with its time. */
    fun toRow(): SearchModule =
        SearchModule(0L, TOKEN, createdAt, technology, identity, createdAt, RadioIdGenerator.generate(createdAt), false, mode)

    companion object {
        const val TOKEN = "cell_info"
    }
}
