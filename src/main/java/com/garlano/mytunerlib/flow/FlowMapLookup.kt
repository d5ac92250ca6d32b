package com.garlano.mytunerlib.flow

import com.garlano.mytunerlib.dns.gateway.api.ids.IdInfo
import com.garlano.mytunerlib.pagecache.MappedResult

/** Gives the id that the page cache tags its sent entries with (StorageManager's lazy helper, ScheduleState). */
interface FlowMapLookup {
    suspend fun fetch(): MappedResult<IdInfo>
}
