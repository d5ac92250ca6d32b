package com.garlano.mytunerlib.manager

import com.garlano.mytunerlib.gateway.room.EventSummaryDao

/** The countries rows of the SDK's database: read by [queryDao], deleted after their upload by [deleteDao]. */
class SummaryRepository(val queryDao: EventSummaryDao) {
    val deleteDao: EventSummaryDao get() = queryDao
}
