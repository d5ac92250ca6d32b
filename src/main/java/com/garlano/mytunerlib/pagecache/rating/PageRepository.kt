package com.garlano.mytunerlib.pagecache.rating

/** The SDK's page cache (PageCacheRepository). */
interface PageRepository
