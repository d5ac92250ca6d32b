package com.garlano.mytunerlib.tracking.events

import com.garlano.mytunerlib.pagecache.KeyPair

/** The page cache's kept entries of one type and time, as the SDK sends them to its server (FetchStationListLambda). */
data class ControlsEvent(
    val clientId: Int,
    val categories: List<KeyPair>?,
    val count: Int,
    val genre_slug: Long,
    val category_id: String,
    val exclude_ids: List<Int>?,
    val subcategory_id: Int?,
    val language_tag: String,
)
