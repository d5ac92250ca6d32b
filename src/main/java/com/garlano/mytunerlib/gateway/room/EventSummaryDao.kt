package com.garlano.mytunerlib.gateway.room

import androidx.room.RoomDatabase
import com.garlano.mytunerlib.csvparse.LongListParser

/** The SDK's countries rows as UserDataSyncer.syncCountries reads and deletes them (data.dao.CountryDao). */
interface EventSummaryDao {
    val database: RoomDatabase
    val converter: LongListParser

    fun deleteByIds(ids: List<Long>): Int
}
