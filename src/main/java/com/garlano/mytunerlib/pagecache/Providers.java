package com.garlano.mytunerlib.pagecache;

import com.garlano.mytunerlib.TunesListQuery;

import java.util.concurrent.CompletableFuture;

/** What the SDK shares once it exists: databaseReady completes with the query over the built database. */
public final class Providers {
    public final CompletableFuture<TunesListQuery> databaseReady = new CompletableFuture<>();
}
