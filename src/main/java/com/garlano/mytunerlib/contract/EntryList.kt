package com.garlano.mytunerlib.contract

import com.garlano.mytunerlib.core.ExpiringCache

/** SyncManager's cache channels, which its sync refreshes and its eviction schedules by the shortest ttl. */
class EntryList(val items: List<ExpiringCache>) {
    val entries: List<ExpiringCache> get() = items
}
