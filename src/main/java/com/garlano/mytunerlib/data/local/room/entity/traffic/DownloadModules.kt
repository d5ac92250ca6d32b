package com.garlano.mytunerlib.data.local.room.entity.traffic

import com.garlano.mytunerlib.flow.RadioIdGenerator
import com.garlano.mytunerlib.model2.CodedMode

/** A new, not yet uploaded event row named [source], as ImageLoaderModule's short constructor builds its rows. */
fun DownloadModule(source: String, fetchTimestampMs: Long, fetchTimestampEpochMs: Long, requestedResolutions: CodedMode) =
    DownloadModule(0L, source, fetchTimestampMs, fetchTimestampEpochMs, RadioIdGenerator.generate(fetchTimestampMs), false, requestedResolutions)
