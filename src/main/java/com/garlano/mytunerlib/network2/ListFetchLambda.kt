/*
 * Reads cell info from the owner's monitor and maps that list into radio entities using the
 * Variant0 mode.
 */
package com.garlano.mytunerlib.network2

import com.garlano.mytunerlib.model2.Variant0
import com.garlano.mytunerlib.cellinfo.CellInfoMapper

class ListFetchLambda(private val owner: ListOwner) {
    suspend operator fun invoke(): Any? {
        val cellList = owner.monitor.fetchCellInfo()
        return CellInfoMapper.toRadioEntities(cellList, Variant0.INSTANCE)
    }
}
