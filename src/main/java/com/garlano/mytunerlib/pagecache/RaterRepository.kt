package com.garlano.mytunerlib.pagecache

/** The page cache's store of kept entries, as PageCacheRepository holds it. */
interface TrackLookup

/** The store of the page cache's entries (HashedRater): it keeps them, hashes ids, sends them to the server. */
interface RaterRepository : TrackLookup
